/*
 * Stand-in for the app's private fork of magicasakura (com.bilibili.magicasakura), not served by any
 * registry: colour and drawable look-up in the active skin.
 */
package com.bilibili.magicasakura.manage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * A resource is looked up by its entry name: in night mode the app's own resource named
 * "night_" + name of the same type wins when it exists; then the loaded skin's strategy; then the
 * resource itself.
 */
public class SkinCompatResources {

    private static final SkinCompatResources INSTANCE = new SkinCompatResources();

    private Context appContext;
    private volatile Resources skinResources;
    private volatile String skinPackage;
    private volatile String skinName;
    private volatile SkinCompatManager.SkinLoaderStrategy strategy;

    public static SkinCompatResources a() {
        return INSTANCE;
    }

    /** The colour resId stands for in the active skin. */
    public static int a(Context context, int resId) {
        return INSTANCE.getColor(context, resId);
    }

    /** The colour resId stands for in the active skin, with the application context. */
    public int a(int resId) {
        return getColor(appContext, resId);
    }

    /** The drawable resId stands for in the active skin, with the application context. */
    public Drawable b(int resId) {
        return getDrawable(appContext, resId);
    }

    /** Makes the skin a strategy has just loaded the active one. */
    public void a(Resources resources, String packageName, String name, SkinCompatManager.SkinLoaderStrategy loader) {
        skinResources = resources;
        skinPackage = packageName;
        skinName = name;
        strategy = loader;
    }

    void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Drops the loaded skin; look-ups fall back to the app's resources. */
    void reset() {
        strategy = null;
        skinName = null;
        skinResources = null;
        skinPackage = null;
    }

    boolean hasSkin() {
        return strategy != null;
    }

    private int getColor(Context context, int resId) {
        if (SkinCompatManager.b().i()) {
            int nightId = nightId(context, resId);
            if (nightId != 0) {
                return ContextCompat.getColor(context, nightId);
            }
        }
        SkinCompatManager.SkinLoaderStrategy loader = strategy;
        if (loader != null) {
            ColorStateList colors = loader.b(context, skinName, resId);
            if (colors != null) {
                return colors.getDefaultColor();
            }
            int skinId = skinId(context, loader, resId, "color");
            if (skinId != 0) {
                return skinResources.getColor(skinId);
            }
        }
        return ContextCompat.getColor(context, resId);
    }

    private Drawable getDrawable(Context context, int resId) {
        if (SkinCompatManager.b().i()) {
            int nightId = nightId(context, resId);
            if (nightId != 0) {
                return ContextCompat.getDrawable(context, nightId);
            }
        }
        SkinCompatManager.SkinLoaderStrategy loader = strategy;
        if (loader != null) {
            Drawable drawable = loader.d(context, skinName, resId);
            if (drawable != null) {
                return drawable;
            }
            int skinId = skinId(context, loader, resId, "drawable");
            if (skinId != 0) {
                return skinResources.getDrawable(skinId);
            }
        }
        return ContextCompat.getDrawable(context, resId);
    }

    private static int nightId(Context context, int resId) {
        Resources resources = context.getResources();
        return resources.getIdentifier("night_" + resources.getResourceEntryName(resId),
                resources.getResourceTypeName(resId), resources.getResourcePackageName(resId));
    }

    /** The skin's own resource under the name the strategy maps resId to, or 0. */
    private int skinId(Context context, SkinCompatManager.SkinLoaderStrategy loader, int resId, String type) {
        String target = loader.a(context, skinName, resId);
        Resources resources = skinResources;
        if (target == null || resources == null) {
            return 0;
        }
        return resources.getIdentifier(target, type, skinPackage);
    }
}
