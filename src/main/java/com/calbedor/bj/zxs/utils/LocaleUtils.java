/*
 * Switches the interface between simplified and traditional Chinese. It sets the JVM default
 * locale, then writes the same locale into two configurations: the given context's resources and
 * the application's resources.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 简体 / 繁体界面语言
 */
public class LocaleUtils {

    /**
     * 把界面和应用的资源切到简体（true）或繁体（false）中文，须在 setContentView 之前调用
     */
    public static void applyLanguage(Context context, boolean simplified) {
        Locale locale = simplified ? Locale.SIMPLIFIED_CHINESE : Locale.TRADITIONAL_CHINESE;
        Locale.setDefault(locale);
        // Both Resources objects are updated because an activity and the application can hold
        // separate ones. Strings loaded through the one left alone would stay in the old script.
        update(context.getResources(), locale);
        update(context.getApplicationContext().getResources(), locale);
    }

    private static void update(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        // The Configuration from getConfiguration is changed in place and then pushed back with
        // the current display metrics, so only the locale changes.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
