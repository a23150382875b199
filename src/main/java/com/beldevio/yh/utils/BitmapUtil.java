/*
 * Lazily created shared instance that decodes drawable resources at reduced size, using a context
 * that getInstance stores statically.
 */
package com.beldevio.yh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
    private static BitmapUtil instance;
    private static Context context;

    public static BitmapUtil getInstance(Context context) {
        // Overwritten on every call, so loadBitmap uses whichever context was passed last.
        BitmapUtil.context = context;
        if (instance == null) {
            instance = new BitmapUtil();
        }
        return instance;
    }

    /**
     * 加载bitmap
     * @param resId 资源ID
     */
    public Bitmap loadBitmap(int resId){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 设置inSampleSize,可以减小图片内存占用
        opts.inSampleSize = 4;
        // With inSampleSize 4, each side is decoded at a quarter, e.g. 800x600 becomes 200x150.
        return BitmapFactory.decodeResource(context.getResources(), resId, opts);
    }
}
