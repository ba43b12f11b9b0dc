/*
 * Stand-in for the app's private fork of magicasakura (com.bilibili.magicasakura), not served by any
 * registry: a skin archive's config.json.
 */
package com.bilibili.magicasakura.utils;

public class SkinConfigEntity {

    /** The skin format version; a skin loads only when it equals SkinCompatManager.l(). */
    private int version;

    public int getVersion() {
        return version;
    }
}
