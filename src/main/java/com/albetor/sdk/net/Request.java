package com.albetor.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the SDK's HTTP requests. A subclass gives the body and turns the raw reply into its
 * result; execute sends the request on the calling thread and hands the result to
 * deliverResponse, or the error to the error listener.
 */
public abstract class Request {

    /**
     * method 1 is POST, any other value GET.
     */
    private final int method;
    private final String url;
    private final Response2.ErrorListener errorListener;

    protected Request(int method, String url, Response2.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /**
     * Null sends no body.
     */
    public Body getBody() {
        return null;
    }

    protected abstract Response2<?> parseResponse(RawResponse response);

    protected abstract void deliverResponse(Object response);

    /**
     * A status other than 200 or a network failure reaches the error listener without parsing.
     */
    public final void execute() {
        Response2<?> response;
        try {
            response = parseResponse(send());
        } catch (IOException e) {
            response = Response2.error(e);
        }
        if (response.isSuccess()) {
            deliverResponse(response.result);
        } else if (errorListener != null) {
            errorListener.onErrorResponse(response.error);
        }
    }

    private RawResponse send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Body body = getBody();
            if (method == 1) {
                connection.setRequestMethod("POST");
            }
            if (method == 1 && body != null) {
                byte[] bytes = body.getBytes();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.getContentType());
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int count;
            while ((count = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, count);
            }
            in.close();
            return new RawResponse(buffer.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
