package com.albetor.sdk.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of strings to and from JSON arrays.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static JSONArray toJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        for (String item : list) {
            array.put(item);
        }
        return array;
    }

    /**
     * Elements that are not strings are taken in their text form.
     */
    public static List<String> toList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
