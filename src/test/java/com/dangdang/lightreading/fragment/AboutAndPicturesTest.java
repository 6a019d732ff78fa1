package com.dangdang.lightreading.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.AboutActivity;
import com.dangdang.lightreading.activity.DownloadDReaderActivity;
import com.dangdang.lightreading.activity.ImageViewActivity;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.StoragePaths;
import com.dangdang.lightreading.ui.image.GestureImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class AboutAndPicturesTest {

    @Test
    public void showsAnArticlePictureFullScreenAndSavesIt() {
        String url = StubServer.shared().baseUrl() + "/pic/art118.png";
        Intent intent = new Intent(ReadingTestSupport.app(), ImageViewActivity.class).putExtra("detail_open_image", url);
        ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        GestureImageView image = (GestureImageView) a.findViewById(R.id.img_id);
        Await.until("picture", () -> image.getDrawable() instanceof BitmapDrawable);
        assertNotNull(image.getBitmap());

        a.findViewById(R.id.reader_image_download).performClick();
        File[] saved = new File(StoragePaths.getPicturesPath()).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().endsWith(".png"));

        image.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutShowsItsAssetPage() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView page = (WebView) a.findViewById(R.id.about_content);
        assertEquals("file:///android_asset/newabout.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("关于", ((android.widget.TextView) a.findViewById(R.id.title)).getText().toString());

        // a link to a remote page opens in the browser, not in the page that holds the bridge
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/newabout.html"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.org/news"));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/news", browser.getDataString());
    }

    @Test
    public void theReaderDownloadPageLoadsTheUrlOfItsIntent() {
        Intent intent = new Intent(ReadingTestSupport.app(), DownloadDReaderActivity.class)
                .putExtra("DownloadDReaderFragment.input", ServerConfig.downloadUrl);
        DownloadDReaderActivity a = Robolectric.buildActivity(DownloadDReaderActivity.class, intent).setup().get();
        WebView page = (WebView) a.findViewById(R.id.download_ddreader_id);
        assertEquals(ServerConfig.downloadUrl, shadowOf(page).getLastLoadedUrl());
    }
}
