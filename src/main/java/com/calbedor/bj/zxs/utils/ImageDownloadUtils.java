/*
 * Factory helpers that create the xUtils bitmap, HTTP and database helpers, plus a probe that
 * reads an image file's pixel size without loading its pixels. The factories return a new instance
 * on each call, so nothing is cached between callers.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.cns.mc.activity.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 用来处理具体图片的缓存
 */
@Deprecated  
@NBSInstrumented
public class ImageDownloadUtils {

	public static long lastLoadTime;
	public static long loadCount;

	public static BitmapUtils createBitmapUtils(Context context) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.b(R.drawable.logo_icon);
		bitmapUtils.c(true);
		bitmapUtils.d(true);
		return bitmapUtils;
	}
	
	public static HttpUtils createHttpUtils() {
		HttpUtils http = new HttpUtils();
		http.a("UTF-8");
		return http;
	}
	
	public static DbUtils createDbUtils(Context context) {
		return DbUtils.create(context);
	}
	
	/**
	 * 获取图片的大小
	 * @param path 图片的本地路径
	 * @return String 图片的宽和高
	 */
	public static String getImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decoding fills only outWidth and outHeight and keeps no
		// bitmap. The result is "width,height", for example "640,480".
		options.inJustDecodeBounds = true;
		
		NBSBitmapFactoryInstrumentation.decodeFile(path, options);
		return options.outWidth + "," + options.outHeight;
	}

}
