/*
 * Collects the listeners, endpoint URL, network type and md5 through chained setters. build then
 * hands the builder to PrecacheRequest, whose constructor reads these package-private fields and
 * calls buildParams once to form the request body.
 */
package com.albetor.sdk.precache;

import com.albetor.sdk.base.DeviceInfo;
import com.albetor.sdk.net.Response2;
import com.albetor.sdk.proxy.Proxy;
import com.albetor.sdk.proxy.SdkProxy;
import com.albetor.sdk.security.Codec;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PrecacheRequestBuilder {

    Response2.ErrorListener errorListener;
    Response2.ResponseListener<JSONObject> responseListener;
    String networkType;
    String url;
    String md5;

    /**
     * Builds the body JSON from device and SDK details plus the fields set here; IMEI and IMSI are
     * encrypted with Codec before being added, while the other values go in as plain text.
     */
    String buildParams() throws JSONException {
        DeviceInfo deviceInfo = SdkProxy.getDeviceInfo();
        String imei = deviceInfo.getImei();
        String imsi = deviceInfo.getImsi();
        imei = Codec.encrypt(imei, "REPLACE_WITH_ENCRYPTION_KEY");
        imsi = Codec.encrypt(imsi, "REPLACE_WITH_ENCRYPTION_KEY");
        String version = Proxy.getVersion();
        String packageName = deviceInfo.getPackageName();
        String platform = DeviceInfo.getPlatform();

        JSONObject object = new JSONObject();
        object.put("packageName", packageName);
        object.put("sdkVersion", version);
        object.put("platform", platform);
        object.put("imei", imei);
        // org.json's put with a null value removes the key, so a networkType or md5 that was never
        // set is left out of the JSON rather than sent as null.
        object.put("networkType", networkType);
        object.put("imsi", imsi);
        object.put("md5", md5);
        // The object is serialized through the instrumentation wrapper's toString.
        return object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) object) : object.toString();
    }

    public PrecacheRequestBuilder setErrorListener(Response2.ErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public PrecacheRequestBuilder setResponseListener(Response2.ResponseListener<JSONObject> listener) {
        this.responseListener = listener;
        return this;
    }

    public PrecacheRequestBuilder setNetworkType(String networkType) {
        this.networkType = networkType;
        return this;
    }

    /**
     * Call after the setters: the request copies url and listeners and builds its params at
     * construction, so later setter calls do not affect it.
     */
    public PrecacheRequest build() {
        return new PrecacheRequest(this);
    }

    public PrecacheRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public PrecacheRequestBuilder setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

}
