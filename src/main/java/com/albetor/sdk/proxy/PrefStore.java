package com.albetor.sdk.proxy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key/value store, one SharedPreferences file per name. A pre-cache task saves its
 * pending files here under its task id; getString reads them back to resume the task.
 */
public class PrefStore {

    private final SharedPreferences preferences;

    public PrefStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
