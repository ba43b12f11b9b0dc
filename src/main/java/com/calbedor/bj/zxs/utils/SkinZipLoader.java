/*
 * Supplies skin resources from an unpacked skin folder on disk. a_ checks the folder and its
 * config.json, reads colors.json into a name-to-color map and registers this object with
 * SkinCompatResources. b and c turn a color resource id into its entry name and look that name up
 * in the map, and d loads a drawable from a PNG of the same name. The map is the only state shared
 * between them, so b and c return null until a_ has loaded a skin; d reads files directly and does
 * not depend on a_.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.bilibili.magicasakura.drawables.DrawableUtils;
import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.bilibili.magicasakura.manage.SkinCompatResources;
import com.bilibili.magicasakura.utils.SkinConfigEntity;
import com.bilibili.magicasakura.utils.SkinFileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Zip类型的皮肤管理者
 */
@NBSInstrumented
public class SkinZipLoader implements SkinCompatManager.SkinLoaderStrategy {
    /**
     * Starts empty and is replaced only when a_ gets as far as parsing colors.json; a failed or
     * version-mismatched load keeps the previous map.
     */
    private Map<String, String> colorMap = new HashMap<>();

    @Override
    public int a() {
        return 1;
    }

    @Override
    public String a_(Context context, String s) {
        // For skin name "night" the folder is <SkinFileUtils.a(context)>/night/skin, and both JSON
        // files are read from directly inside it.
        String path = SkinFileUtils.a(context)
                + File.separator
                + s
                + File.separator
                + "skin";
        File zipFile = new File(path);
        // Only the folder is checked; a missing config.json or colors.json throws
        // FileNotFoundException, which is caught below and yields null.
        if (!zipFile.exists()) {
            //皮肤目录不存在
            return null;
        }
        //获取config.json
        try {
            FileInputStream fis = new FileInputStream(path + File.separator + "config.json");
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            isr.close();
            Gson gson = new Gson();
            SkinConfigEntity skinConfigEntity = NBSGsonInstrumentation.fromJson(gson, sb.toString(), SkinConfigEntity.class);
            if (skinConfigEntity == null) {
                return null;
            }
            // A skin whose config version differs from SkinCompatManager.b().l() is rejected
            // before its colors are read.
            if (skinConfigEntity.getVersion() != SkinCompatManager.b().l()) {
                //版本不一致时不加载
                return null;
            }
            // The config is passed to SkinCompatManager before colors.json is read, so a failure
            // while reading colors still leaves this config passed on while the method returns
            // null.
            SkinCompatManager.b().a(skinConfigEntity);

            //获取colors.json的map集合
            FileInputStream fis_color = new FileInputStream(path + File.separator + "colors.json");
            InputStreamReader isr_color = new InputStreamReader(fis_color, "UTF-8");
            BufferedReader reader_color = new BufferedReader(isr_color);
            StringBuilder sb_color = new StringBuilder();
            String line_color = "";
            while ((line_color = reader_color.readLine()) != null) {
                sb_color.append(line_color);
            }
            reader_color.close();
            isr_color.close();
            Gson gson_color = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // The TypeToken keeps the generic Map<String, String> type at runtime so Gson builds a
            // string map; a null result is guarded against in b and c.
            colorMap = NBSGsonInstrumentation.fromJson(gson_color,sb_color.toString(), type);

            //将当前的皮肤加载策略（本对象）注册到皮肤资源管理
            SkinCompatResources.a().a(context.getResources(), context.getPackageName(), s, this);
            // Returning the skin name signals success; every failure path returns null.
            return s;
        } catch (IOException | JsonParseException e) {
            // Only I/O and JSON parse errors are caught; other runtime exceptions reach the
            // caller.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String a(Context context, String s, int i) {
        return null;
    }

    @Override
    public ColorStateList b(Context context, String s, int i) {
        // The resource id is turned into its entry name, so a color declared as R.color.text_main
        // is looked up under "text_main"; the stored string goes through Color.parseColor, which
        // throws on a malformed value.
        if (colorMap != null && colorMap.size() > 0) {
            String colorName = context.getResources().getResourceEntryName(i);    //通过id获取名称
            if (colorMap.get(colorName) != null) {
                int colorInt = Color.parseColor(colorMap.get(colorName));
                return ColorStateList.valueOf(SkinCompatManager.b().k() ? DrawableUtils.a(colorInt) : colorInt);
            }
        }
        return null;
    }

    @Override
    public ColorStateList c(Context context, String s, int i) {
        // Same lookup and conversion as b.
        if (colorMap != null && colorMap.size() > 0) {
            String colorName = context.getResources().getResourceEntryName(i); //通过id获取名称
            if (colorMap.get(colorName) != null) {
                int colorInt = Color.parseColor(colorMap.get(colorName));
                return ColorStateList.valueOf(SkinCompatManager.b().k() ? DrawableUtils.a(colorInt) : colorInt);
            }
        }
        return null;
    }

    @Override
    public Drawable d(Context context, String s, int i) {
        String path = SkinFileUtils.a(context)
                + File.separator
                + s
                + File.separator
                + "skin"
                + File.separator
                + "android";
        String drawableName = context.getResources().getResourceEntryName(i); //通过id获取名称
        String typeName = context.getResources().getResourceTypeName(i);
        // Only drawable-type ids are served; an id of another type, or a drawable without a
        // matching file, returns null. For entry name ic_back the file is
        // .../night/skin/android/ic_back.png.
        if (typeName.equalsIgnoreCase("drawable")) {
            File drawableFile = new File(path, drawableName + ".png");
            if (drawableFile.exists()) {
                return Drawable.createFromPath(drawableFile.getAbsolutePath());
            }
        }
        return null;
    }
}
