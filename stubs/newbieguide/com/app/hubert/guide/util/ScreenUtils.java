/*
 * Stand-in for NewbieGuide's ScreenUtils (com.app.hubert.guide.util), not served by any registry:
 * screen measures.
 */
package com.app.hubert.guide.util;

import android.content.Context;

public class ScreenUtils {

    /** The screen width in pixels. */
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
