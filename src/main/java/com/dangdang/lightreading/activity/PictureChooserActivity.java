/*
 * Works as a chain of results. initView launches the camera or gallery directly from key_input or
 * through a dialog, onActivityResult sends the returned image to CropImageActivity, and the crop
 * result goes straight back to the caller. Any cancelled or failed step finishes without calling
 * setResult, so the caller gets the default RESULT_CANCELED.
 */
package com.dangdang.lightreading.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * 选择图片: 拍照(key_input 1)或从相册选取(key_input 0), 未指定时弹出选择框; 取得的图片交给
 * CropImageActivity裁剪, 以RESULT_OK和result_data(裁剪后图片的文件路径)返回给调用方.
 * pic_aspectratio(可选)转交给裁剪页.
 */
public class PictureChooserActivity extends LightReadingBaseActivity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;

    /** 拍照结果写入的文件 */
    private File cameraFile;

    @Override
    protected final void initView() {
        // getExternalCacheDir can return null, for example when external storage is unavailable;
        // the internal cache directory is used then.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        cameraFile = new File(dir, "camera.jpg");
        int input = getIntent().getIntExtra("key_input", -1);
        if (input == 1) {
            takePhoto();
        } else if (input == 0) {
            pickFromGallery();
        } else {
            new AlertDialog.Builder(this)
                    .setItems(new String[] {"拍照", "从相册选择"}, new PictureChooserClickListener(this))
                    .setOnCancelListener(new PictureChooserCancelListener(this))
                    .show();
        }
    }

    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startForPicture(intent, REQUEST_CAMERA);
    }

    final void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startForPicture(intent, REQUEST_GALLERY);
    }

    /**
     * When no app handles the intent, the activity shows a toast and ends instead of waiting for a
     * result.
     */
    private void startForPicture(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "无法打开图片来源", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // The crop result Intent already holds result_data, so it is returned unchanged.
        if (requestCode == REQUEST_CROP) {
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // The camera wrote its image to cameraFile through EXTRA_OUTPUT, so its returned data is
        // not read; a gallery result must carry a data URI.
        Uri source = requestCode == REQUEST_CAMERA ? Uri.fromFile(cameraFile) : (data == null ? null : data.getData());
        if (source == null) {
            finish();
            return;
        }
        Intent crop = new Intent(this, CropImageActivity.class);
        crop.setData(source);
        // Forwarded as 0 when absent, which CropImageActivity treats as a square crop.
        crop.putExtra("pic_aspectratio", getIntent().getFloatExtra("pic_aspectratio", 0f));
        startActivityForResult(crop, REQUEST_CROP);
    }
}
