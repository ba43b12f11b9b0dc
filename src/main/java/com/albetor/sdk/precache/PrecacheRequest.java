/*
 * Network request that sends the precache parameters built by PrecacheRequestBuilder and turns the
 * encrypted reply into a JSONObject for the response listener.
 */
package com.albetor.sdk.precache;

import com.albetor.sdk.base.StringUtils;
import com.albetor.sdk.net.Body;
import com.albetor.sdk.net.RawResponse;
import com.albetor.sdk.net.Request;
import com.albetor.sdk.net.Response2;
import com.albetor.sdk.net.StringBody;
import com.albetor.sdk.report.error.ErrorReporter;
import com.albetor.sdk.security.Codec;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public final class PrecacheRequest extends Request {
    private final String params;
    private final Response2.ResponseListener<JSONObject> listener;
    static final String sealKey = StringUtils.decode("");

    PrecacheRequest(PrecacheRequestBuilder builder) {
        super(1, builder.url, builder.errorListener);

        // If buildParams throws, the request is still created and sends an empty string as its
        // body.
        String tmpParams = "";
        try {
            tmpParams = builder.buildParams();
        } catch (JSONException ignored) {
        }
        params = tmpParams;
        listener = builder.responseListener;
    }

    private void notifyListener(JSONObject resp) {
        if (listener != null) {
            listener.onResponse(resp);
        }
    }

    @Override
    protected final Response2<JSONObject> parseResponse(RawResponse response) {

        try {
            // The reply body is decrypted with Codec before being parsed as JSON; a failure in
            // either step goes to the catch.
            String decoded = Codec.decrypt(response.data, "REPLACE_WITH_ENCRYPTION_KEY");
            return Response2.success(NBSJSONObjectInstrumentation.init(decoded));
        } catch (Throwable ex) {
        	// The raw reply data goes to the error reporter along with the exception, and an error
        	// response is returned to the base class instead of throwing.
        	ErrorReporter.getInstance().report(ex, response.data);
            return Response2.error(ex);
        }
    }

    @Override
    protected final void deliverResponse(Object response_) {
        // Receives the value parsed in parseResponse, so the cast holds for successful responses;
        // with no listener set, the result is dropped.
        JSONObject response = (JSONObject) response_;
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public final Body getBody() {
        if (params == null) {
            return null;
        }
        return new StringBody(params);
    }
}
