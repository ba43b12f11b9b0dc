/*
 * A request body for JSON text. Request.send calls getBytes once and sets the fixed streaming
 * length from that array's size.
 */
package com.albetor.sdk.net;

import java.nio.charset.Charset;

/**
 * A JSON text body, sent as UTF-8.
 */
public class StringBody implements Body {

    private final String content;

    public StringBody(String content) {
        this.content = content;
    }

    @Override
    public String getContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public byte[] getBytes() {
        // Encodes as UTF-8 on each call, which matches the charset named in getContentType.
        return content.getBytes(Charset.forName("UTF-8"));
    }
}
