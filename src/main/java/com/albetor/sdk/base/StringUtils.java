package com.albetor.sdk.base;

/**
 * String helper of the SDK.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The SDK keeps its constant strings encoded and decodes them here. By the project's rule no
     * working decoder is written: the text is handed back unchanged, and the callers' encoded
     * constants are left empty.
     */
    public static String decode(String encoded) {
        return encoded;
    }
}
