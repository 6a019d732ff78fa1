/*
 * Full-screen viewer for one image whose path arrives in the "detail_open_image" extra. initView
 * wires the views, creates ImageViewHandler and starts a thread running ImageLoadRunnable. The
 * runnable or its callback writes bitmap and posts messages, which the handler turns into UI
 * updates. A tap on the root layout or the image, or the back key, closes the screen. The download
 * button saves the bitmap through ImageDownloadClickListener.
 */
package com.dangdang.lightreading.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.StoragePaths;
import com.dangdang.lightreading.ui.image.GestureImageView;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.view.DDImageView;

import java.io.File;

/**
 * 图片显示Activity<br>
 */
public class ImageViewActivity extends BaseActivity implements View.OnClickListener {

    Handler handler;
    GestureImageView imageView;
    ProgressBar progressBar;
    private ViewGroup layoutRoot;
    /**
     * Shared across threads: the loader thread or callback writes it, and the handler and the
     * download listener read it.
     */
    Bitmap bitmap;
    String imagePath;

    @Override
    protected final void initView() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.read_image);

        imagePath = getIntent().getStringExtra("detail_open_image");
        layoutRoot = (ViewGroup) findViewById(R.id.layout_id);
        layoutRoot.setOnClickListener(this);

        imageView = (GestureImageView) findViewById(R.id.img_id);
        imageView.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        ((DDImageView) findViewById(R.id.reader_image_download)).setOnClickListener(new ImageDownloadClickListener(this));

        // The handler must exist before the thread starts, because the runnable posts to
        // activity.handler as soon as it has a result.
        handler = new ImageViewHandler(this);
        new Thread(new ImageLoadRunnable(this)).start();

        // 检查存放图片地址，如果没有则创建
        File fileDir = new File(StoragePaths.getPicturesPath());
        // Creates the pictures directory that the download button writes into, if it does not
        // exist yet.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean isReturn = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            finish();
            isReturn = true;

            break;
        }

        default: {
            isReturn = super.onKeyDown(keyCode, event);
        }
        }

        return isReturn;
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_id:
        case R.id.img_id: {
            finish();

            break;
        }

        default:
            break;
        }

    }
}
