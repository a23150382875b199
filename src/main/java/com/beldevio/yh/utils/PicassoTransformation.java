/*
 * Produces a blurred, downscaled copy of an image for Picasso to use as a background. transform
 * shrinks the bitmap by SCALE, runs PASSES rounds of a box blur over rows and then columns, and
 * builds a new ARGB_8888 bitmap; it blurs columns by transposing the pixels, blurring rows and
 * transposing back.
 */
package com.beldevio.yh.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso的图片变换
 */
public class PicassoTransformation {

    /**
     * 模糊：把图片缩小后做几遍均值模糊，用作背景
     */
    public static class BlurTransformation implements Transformation {
        private static final int SCALE = 4;
        private static final int RADIUS = 4;
        private static final int PASSES = 3;

        /**
         * This value is part of the cache key, so different sources must pass different keys or
         * Picasso may reuse another cached blur.
         */
        private final String key;

        public BlurTransformation(Context context, String key) {
            this.key = key;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // A 1080x720 image becomes 270x180; max keeps a side narrower than SCALE at 1 pixel.
            int width = Math.max(1, source.getWidth() / SCALE);
            int height = Math.max(1, source.getHeight() / SCALE);
            Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < PASSES; i++) {
                pixels = blurRows(pixels, width, height);
                // After transposing, the image is height wide and width tall, so blurRows and the
                // inverse transpose take the sides swapped.
                pixels = transpose(blurRows(transpose(pixels, width, height), height, width), height, width);
            }
            Bitmap result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            // Picasso expects the source to be recycled when a new bitmap is returned;
            // createScaledBitmap can return the source itself at an unchanged size, as for a 1x1
            // image, so small is recycled only when it differs.
            if (small != source) {
                small.recycle();
            }
            source.recycle();
            return result;
        }

        /**
         * Each pixel becomes the mean of the pixels within RADIUS of it on its row.
         */
        private static int[] blurRows(int[] in, int width, int height) {
            int[] out = new int[in.length];
            for (int y = 0; y < height; y++) {
                int row = y * width;
                for (int x = 0; x < width; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window shrinks at the edges, and n counts the pixels taken: x = 0
                    // averages pixels 0 to 4, while a middle pixel averages 9.
                    for (int k = Math.max(0, x - RADIUS); k <= Math.min(width - 1, x + RADIUS); k++) {
                        int c = in[row + k];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[row + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            return out;
        }

        private static int[] transpose(int[] in, int width, int height) {
            int[] out = new int[in.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    out[x * height + y] = in[y * width + x];
                }
            }
            return out;
        }

        @Override
        public String key() {
            return "blur:" + key;
        }
    }
}
