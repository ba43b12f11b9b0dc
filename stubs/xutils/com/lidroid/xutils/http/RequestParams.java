/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the form fields of a
 * request.
 */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<>();

    /** Adds a form field to the request body. */
    public void d(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
