/*
 * Stand-in for the app's private fork of magicasakura (com.bilibili.magicasakura), not served by any
 * registry: the app-wide text scale applied to every ChangeSizeTextview, kept in preferences.
 */
package com.bilibili.magicasakura.sizechange;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ChangeTextSizeManager {

    private static final String FILE = "text_size_preference";
    private static final ChangeTextSizeManager INSTANCE = new ChangeTextSizeManager();

    private final Set<ChangeSizeTextview> views =
            Collections.newSetFromMap(new WeakHashMap<ChangeSizeTextview, Boolean>());
    private SharedPreferences preferences;
    private float scale = 1.0f;

    public static ChangeTextSizeManager b() {
        return INSTANCE;
    }

    /** The current scale (1.0 is normal size). */
    public float c() {
        return scale;
    }

    /** Sets the scale, saves it and resizes every ChangeSizeTextview on screen. */
    public void a(float newScale) {
        scale = newScale;
        if (preferences != null) {
            preferences.edit().putFloat("scale", newScale).apply();
        }
        for (ChangeSizeTextview view : views.toArray(new ChangeSizeTextview[0])) {
            view.applyScale();
        }
    }

    /** The first view reads the saved scale. */
    void register(ChangeSizeTextview view) {
        if (preferences == null) {
            preferences = view.getContext().getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
            scale = preferences.getFloat("scale", scale);
        }
        views.add(view);
    }
}
