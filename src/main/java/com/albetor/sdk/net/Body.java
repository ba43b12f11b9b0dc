package com.albetor.sdk.net;

/**
 * A request body: the bytes sent and their content type.
 */
public interface Body {

    String getContentType();

    byte[] getBytes();
}
