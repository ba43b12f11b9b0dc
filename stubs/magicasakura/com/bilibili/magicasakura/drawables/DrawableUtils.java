/*
 * Stand-in for the app's private fork of magicasakura (com.bilibili.magicasakura), not served by any
 * registry: colour helpers.
 */
package com.bilibili.magicasakura.drawables;

import android.graphics.Color;

public class DrawableUtils {

    /** The colour filter skins can ask for: the same colour in grey, alpha kept. */
    public static int a(int color) {
        int grey = (int) (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f + 0.5f);
        return Color.argb(Color.alpha(color), grey, grey, grey);
    }
}
