/*
 * Reads the image from its content URI in two passes: first it measures the image, then it decodes
 * it down-sampled by a power of two and shows it. Confirming crops the centre of the bitmap to the
 * target aspect ratio and scales it to the target size. It then writes the result as a JPEG in the
 * cache directory and finishes with the file's path.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picked or captured image for upload: shows the image at "key_image_uri", and on confirm
 * cuts the largest centred area of the asked shape, scales it to "key_image_width" x
 * "key_image_height" and returns the saved JPEG's path as "key_image_path" with RESULT_OK.
 */
public class CropperActivity extends MyBaseActivity {

    ImageView imageView;
    Bitmap bitmap;
    int width;
    int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        // Without the size extras the output is 200 x 200.
        width = getIntent().getIntExtra("key_image_width", 200);
        height = getIntent().getIntExtra("key_image_height", 200);
        imageView = (ImageView) findViewById(R.id.ImageView_image);
        bitmap = loadBitmap(getIntent().getStringExtra("key_image_uri"));
        if (bitmap == null) {
            UIUtils.showToast("无法读取图片");
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.btn_cropper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    private Bitmap loadBitmap(String uriString) {
        if (uriString == null) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            // With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
            // decoded.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Decodes at no less than twice the asked size, to keep memory low for camera photos.
            int sample = 1;
            // Example for a 4000 x 3000 photo and a 200 x 200 target: sample 2 leaves 2000 x 1500
            // and sample 4 leaves 1000 x 750. Sample 8 would leave 375 rows, under 400, so the
            // image decodes at 1000 x 750.
            while (options.outWidth / (sample * 2) >= width * 2 && options.outHeight / (sample * 2) >= height * 2) {
                sample *= 2;
            }
            // New options turn inJustDecodeBounds off again, and the stream is reopened because
            // the first pass consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return result;
        } catch (IOException | SecurityException e) {
            DLog.logError("crop: cannot read " + uriString + ": " + e);
            return null;
        }
    }

    void saveCrop() {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int cropWidth = srcWidth;
        // Tries the full width first. For a 1000 x 750 bitmap and a 200 x 200 target the height
        // would be 1000, too tall, so the crop becomes 750 x 750 starting at x 125, y 0.
        int cropHeight = srcWidth * height / width;
        if (cropHeight > srcHeight) {
            cropHeight = srcHeight;
            cropWidth = srcHeight * width / height;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (srcWidth - cropWidth) / 2, (srcHeight - cropHeight) / 2,
                cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        // A fixed name, so each crop overwrites the last one.
        File file = new File(getCacheDir(), "cropped_image.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            DLog.logError("crop: cannot write " + file + ": " + e);
            UIUtils.showToast("图片保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("key_image_path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
