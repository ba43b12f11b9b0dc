package com.albetor.sdk.security;

/**
 * The SDK's payload cipher. The real cipher hides the request and reply payloads from a reader;
 * by the project's rule no working cipher is written here, so both directions hand the text back
 * unchanged and the stand-in server speaks plain JSON.
 */
public final class Codec {

    private Codec() {
    }

    /**
     * Returns plain unchanged (no cipher, see the class comment).
     */
    public static String encrypt(String plain, String key) {
        return plain;
    }

    /**
     * Returns data unchanged (no cipher, see the class comment).
     */
    public static String decrypt(String data, String key) {
        return data;
    }
}
