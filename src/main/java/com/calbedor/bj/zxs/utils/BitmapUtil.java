package com.calbedor.bj.zxs.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.bj.zxs.listener.ShareCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图、分享海报的生成与保存
 */
public class BitmapUtil {

    private static final int POSTER_WIDTH = 750;
    private static final int POSTER_PADDING = 48;
    private static final int QR_SIZE = 240;

    /**
     * 把控件按当前大小画成图片，控件须已完成布局
     */
    public static Bitmap createViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存为 JPEG 到 外部存储/zxs/share，返回文件路径，失败返回 null
     */
    public static String saveBitmap(Activity activity, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "zxs" + File.separator + "share");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 截取当前界面并保存，返回文件路径，失败返回 null
     */
    public static String saveScreenshot(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = createViewBitmap(decorView);
        String path = saveBitmap(activity, bitmap);
        bitmap.recycle();
        return path;
    }

    /**
     * 生成分享海报：标题、来源、文章链接的二维码。保存成功后以图片路径回调 onShareSuccess，
     * 失败回调 onShareError。sourceId、sourceUrl 不画在海报上。
     */
    public static void generatePoster(Activity activity, String url, String title, String sourceId,
                                      String sourceName, String sourceUrl, ShareCallback callback) {
        int contentWidth = POSTER_WIDTH - POSTER_PADDING * 2;

        TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.parseColor("#333333"));
        titlePaint.setTextSize(44);
        titlePaint.setFakeBoldText(true);
        StaticLayout titleLayout = new StaticLayout(title == null ? "" : title, titlePaint, contentWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);

        TextPaint smallPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        smallPaint.setColor(Color.parseColor("#888888"));
        smallPaint.setTextSize(28);
        StaticLayout sourceLayout = new StaticLayout(TextUtils.isEmpty(sourceName) ? "" : "来源：" + sourceName,
                smallPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
        StaticLayout hintLayout = new StaticLayout("长按识别二维码阅读全文", smallPaint, contentWidth,
                Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);

        Bitmap qrBitmap = QRCodeUtil.createQRCodeBitmap(url, QR_SIZE, QR_SIZE);
        if (qrBitmap == null) {
            callback.onShareError("生成二维码失败");
            return;
        }

        int height = POSTER_PADDING + titleLayout.getHeight() + POSTER_PADDING / 2 + sourceLayout.getHeight()
                + POSTER_PADDING + QR_SIZE + POSTER_PADDING / 2 + hintLayout.getHeight() + POSTER_PADDING;
        Bitmap poster = Bitmap.createBitmap(POSTER_WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);

        int y = POSTER_PADDING;
        y = drawLayout(canvas, titleLayout, y) + POSTER_PADDING / 2;
        y = drawLayout(canvas, sourceLayout, y) + POSTER_PADDING;
        canvas.drawBitmap(qrBitmap, (POSTER_WIDTH - QR_SIZE) / 2f, y, null);
        y += QR_SIZE + POSTER_PADDING / 2;
        drawLayout(canvas, hintLayout, y);
        qrBitmap.recycle();

        String path = saveBitmap(activity, poster);
        poster.recycle();
        if (TextUtils.isEmpty(path)) {
            callback.onShareError("保存海报失败");
        } else {
            callback.onShareSuccess(path);
        }
    }

    private static int drawLayout(Canvas canvas, StaticLayout layout, int top) {
        canvas.save();
        canvas.translate(POSTER_PADDING, top);
        layout.draw(canvas);
        canvas.restore();
        return top + layout.getHeight();
    }
}
