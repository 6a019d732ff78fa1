/*
 * Drives the full-screen picture viewer, the about page and the reader-download page under
 * Robolectric. The viewer tests load a picture from the shared stub server, save it to the
 * pictures folder, close on a tap, and accept drag and pinch gestures even when the picture failed
 * to load. The web-page tests read the URL the WebView was last told to load through its shadow.
 * The about test also checks which links its WebViewClient keeps and which it hands to the
 * browser.
 */
package com.dangdang.lightreading.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
        // The picture is served by the shared stub server, so loading it goes through the real
        // network path of the activity.
        String url = StubServer.shared().baseUrl() + "/pic/art118.png";
        Intent intent = new Intent(ReadingTestSupport.app(), ImageViewActivity.class).putExtra("detail_open_image", url);
        ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        GestureImageView image = (GestureImageView) a.findViewById(R.id.img_id);
        // The wait ends once the view's drawable becomes a BitmapDrawable, meaning the download
        // was decoded and set.
        Await.until("picture", () -> image.getDrawable() instanceof BitmapDrawable);
        assertNotNull(image.getBitmap());

        a.findViewById(R.id.reader_image_download).performClick();
        // Exactly one saved file is expected, so the pictures folder must hold nothing else when
        // this test starts.
        File[] saved = new File(StoragePaths.getPicturesPath()).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().endsWith(".png"));

        // A plain tap on the picture closes the viewer.
        image.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPictureThatFailsToLoadTakesDragAndPinchWithoutACrash() {
        // No such picture exists on the stub server, so the load must fail.
        String url = StubServer.shared().baseUrl() + "/pic/no-such.png";
        Intent intent = new Intent(ReadingTestSupport.app(), ImageViewActivity.class).putExtra("detail_open_image", url);
        ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        // The progress view going GONE is the signal that the viewer has stopped trying to load.
        Await.until("load given up", () -> a.findViewById(R.id.progress).getVisibility() == View.GONE);
        GestureImageView image = (GestureImageView) a.findViewById(R.id.img_id);
        assertNull(image.getBitmap());
        // One down time `t` is shared by all events of a gesture, as Android requires for events
        // of the same gesture.
        long t = SystemClock.uptimeMillis();
        // a drag with one finger
        image.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 100, 100));
        // The finger moves 200 px down, from y 100 to y 300.
        image.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300));
        image.dispatchTouchEvent(touch(t, t + 100, MotionEvent.ACTION_UP, 100, 300));
        // a pinch with two
        t += 1000;
        image.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down. Pointer index 1 is packed into the action's pointer-index
        // bits next to ACTION_POINTER_DOWN.
        image.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 400, 400));
        // The fingers spread apart. Their distance grows from about 424 px, (100,100)–(400,400),
        // to about 707 px here, then to about 990 px on the next move.
        image.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_MOVE, 0, 0, 500, 500));
        image.dispatchTouchEvent(touch(t, t + 100, MotionEvent.ACTION_MOVE, 0, 0, 700, 700));
        // The test passes if no exception was thrown and neither gesture was treated as the tap
        // that closes the viewer.
        assertFalse(a.isFinishing());
    }

    /** A touch event with one pointer per (x, y) pair. */
    private static MotionEvent touch(long down, long time, int action, float... xy) {
        // `n` is the number of (x, y) pairs; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids are 0..n-1, matching their index, which is what the ACTION_POINTER_DOWN
            // index above refers to.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The remaining arguments set meta state and button state to 0, x and y precision to 1,
        // and device id, edge flags, source and flags to 0.
        return MotionEvent.obtain(down, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aboutShowsItsAssetPage() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView page = (WebView) a.findViewById(R.id.about_content);
        // The about content comes from a bundled asset file, not from the network.
        assertEquals("file:///android_asset/newabout.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("关于", ((android.widget.TextView) a.findViewById(R.id.title)).getText().toString());

        // a link to a remote page opens in the browser, not in the page that holds the bridge
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/newabout.html"));
        // Returning true for a remote URL keeps it out of the WebView. Instead, the next started
        // activity must be an ACTION_VIEW intent for that same URL.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.org/news"));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/news", browser.getDataString());
    }

    @Test
    public void theReaderDownloadPageLoadsTheUrlOfItsIntent() {
        // The page URL travels in the "DownloadDReaderFragment.input" extra, and the WebView must
        // load exactly that URL.
        Intent intent = new Intent(ReadingTestSupport.app(), DownloadDReaderActivity.class)
                .putExtra("DownloadDReaderFragment.input", ServerConfig.downloadUrl);
        DownloadDReaderActivity a = Robolectric.buildActivity(DownloadDReaderActivity.class, intent).setup().get();
        WebView page = (WebView) a.findViewById(R.id.download_ddreader_id);
        assertEquals(ServerConfig.downloadUrl, shadowOf(page).getLastLoadedUrl());
    }
}
