package com.albetor.sdk.net;

/**
 * A reply's body text as received, before a request parses it.
 */
public class RawResponse {

    public final String data;

    public RawResponse(String data) {
        this.data = data;
    }
}
