/*
 * Decodes the image once in initView and keeps it in bitmap. If decoding fails, the page ends at
 * once with RESULT_CANCELED, so onClick always has a bitmap to crop. onClick turns the
 * pic_aspectratio extra into a height-over-width ratio and fits the largest centred rectangle of
 * that ratio into the bitmap. It then writes that rectangle to the cache directory and returns its
 * path.
 */
package com.dangdang.lightreading.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dangdang.lightreading.R;
import com.dangdang.zframework.utils.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 裁剪图片: 显示Intent data指向的图片, 可旋转; 确定时按裁剪比例取图片中间部分, 保存为JPEG文件,
 * 以RESULT_OK和result_data(文件路径)返回. pic_aspectratio为裁剪框的高度(dp, 宽度为屏宽),
 * 没有时裁剪为正方形.
 */
public class CropImageActivity extends LightReadingBaseActivity implements View.OnClickListener {

    Bitmap bitmap;

    ImageView cropImageView;

    @Override
    protected final void initView() {
        setContentView(R.layout.crop_image);
        cropImageView = (ImageView) findViewById(R.id.crop_window);
        findViewById(R.id.cancel).setOnClickListener(new CropCancelClickListener(this));
        findViewById(R.id.rotate).setOnClickListener(new CropRotateClickListener(this));
        findViewById(R.id.confirm).setOnClickListener(this);
        try {
            InputStream is = getContentResolver().openInputStream(getIntent().getData());
            // decodeStream returns null for data it cannot decode, and any exception also leaves
            // bitmap null, so both cases reach the check below.
            bitmap = decodeStream(is);
            is.close();
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "获得图片失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Height over width of the crop window.
        float ratio = 1f;
        float heightDp = getIntent().getFloatExtra("pic_aspectratio", 0f);
        if (heightDp > 0f) {
            DeviceInfo info = DeviceInfo.getInstance(this);
            // Converts the dp height to pixels with the density, then divides by the screen width.
            // Example: 200 dp at density 2 on a 720-pixel-wide screen gives 400 / 720 ≈ 0.556.
            ratio = heightDp * info.getDensity() / info.getScreenWidth();
        }
        int width = bitmap.getWidth();
        int height = Math.round(width * ratio);
        // Tries full width first; if the height then overflows, it uses full height and shrinks
        // the width. Example at ratio 1 on an 800x600 bitmap: height 800 > 600, so the crop is
        // 600x600 from x 100, y 0.
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = Math.round(height / ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        // The same name is used on every confirm, so each crop overwrites the last one.
        File out = new File(getCacheDir(), "crop.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "保存图片失败", Toast.LENGTH_SHORT).show();
            // Stays open with no result set, so the user can confirm again.
            return;
        }
        Intent data = new Intent();
        data.putExtra("result_data", out.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 顺时针旋转90度.
     */
    static Bitmap rotateBitmap(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap decodeStream(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }
}
