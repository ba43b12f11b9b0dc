/*
 * Stand-in for the app's private fork of magicasakura (com.bilibili.magicasakura), not served by any
 * registry: where unpacked skins live.
 */
package com.bilibili.magicasakura.utils;

import android.content.Context;

import java.io.File;

public class SkinFileUtils {

    /** The directory holding one folder per unpacked skin, made if missing. */
    public static String a(Context context) {
        File dir = new File(context.getFilesDir(), "skins");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
