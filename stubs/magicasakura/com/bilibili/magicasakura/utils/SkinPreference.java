/*
 * Stand-in for the app's private fork of magicasakura (com.bilibili.magicasakura), not served by any
 * registry: the saved skin choice, read when the skin manager starts.
 */
package com.bilibili.magicasakura.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Setters chain and change the values in memory; k() writes them. Before init(Context) the values
 * live in memory only.
 */
public class SkinPreference {

    private static final String FILE = "skin_preference";
    private static final SkinPreference INSTANCE = new SkinPreference();

    private SharedPreferences preferences;
    private String skinName = "";
    private int strategy;
    private String saveName = "";
    private boolean skinEnabled;
    private boolean nightMode;

    public static SkinPreference a() {
        return INSTANCE;
    }

    /** Reads the saved values; called by SkinCompatManager.init. */
    public static void init(Context context) {
        INSTANCE.preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        INSTANCE.skinName = INSTANCE.preferences.getString("skin_name", "");
        INSTANCE.strategy = INSTANCE.preferences.getInt("strategy", 0);
        INSTANCE.saveName = INSTANCE.preferences.getString("save_name", "");
        INSTANCE.skinEnabled = INSTANCE.preferences.getBoolean("skin_enabled", false);
        INSTANCE.nightMode = INSTANCE.preferences.getBoolean("night_mode", false);
    }

    /** Sets the skin's name (its cname). */
    public SkinPreference b(String skinName) {
        this.skinName = skinName == null ? "" : skinName;
        return this;
    }

    /** Sets the loading strategy type; 0 is a skin with no archive. */
    public SkinPreference a(int strategy) {
        this.strategy = strategy;
        return this;
    }

    /** Sets the folder the skin's archive was unpacked to. */
    public SkinPreference a(String saveName) {
        this.saveName = saveName == null ? "" : saveName;
        return this;
    }

    /** Sets whether the chosen skin is in use. */
    public SkinPreference a(boolean skinEnabled) {
        this.skinEnabled = skinEnabled;
        return this;
    }

    public SkinPreference setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        return this;
    }

    /** Writes the values. */
    public void k() {
        if (preferences == null) {
            return;
        }
        preferences.edit()
                .putString("skin_name", skinName)
                .putInt("strategy", strategy)
                .putString("save_name", saveName)
                .putBoolean("skin_enabled", skinEnabled)
                .putBoolean("night_mode", nightMode)
                .apply();
    }

    public String getSkinName() {
        return skinName;
    }

    public int getStrategy() {
        return strategy;
    }

    public String getSaveName() {
        return saveName;
    }

    public boolean isSkinEnabled() {
        return skinEnabled;
    }

    public boolean isNightMode() {
        return nightMode;
    }
}
