/*
 * Static wrappers that turn objects into JSON and JSON back into objects. Each call creates a new
 * default Gson and hands it, together with the input, to NBSGsonInstrumentation.
 */
package com.calbedor.bj.zxs.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;

/**
 * GSON的工具类，json字符串与Java对象的转换
 */
@NBSInstrumented
public class GsonUtils {
    public static String toJson(Object src) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson,src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.fromJson(gson,json, classOfT);
    }

	public static <T> T fromJson(JsonReader reader, Class<T> classOfT) {
		Gson gson = new Gson();
		return NBSGsonInstrumentation.fromJson(gson,reader, classOfT);
	}
	
	/**
	 * Use this overload for generic targets such as a List of beans, whose element type a Class
	 * cannot carry.
	 */
	public static <T> T fromJson(String json, Type typeOfT) {
		Gson gson = new Gson();
		return NBSGsonInstrumentation.fromJson(gson,json, typeOfT);
	}
}
