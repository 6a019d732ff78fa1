/*
 * Checks the start screen end to end. It first shows the bundled start picture and swallows the
 * back key, then fetches a newer picture from the stub server and records its version in shared
 * preferences. After a timed delay it opens the post screen and finishes. A second start shows the
 * picture saved by the first instead of the bundled resource.
 */
package com.dangdang.lightreading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.prefs.SharedPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void showsStartPictureFetchesTheNewOneThenOpensHome() {
        StubServer.shared();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        // The picture is the background of the fragment tagged start, and its resource id
        // identifies the bundled image.
        View page = activity.getSupportFragmentManager().findFragmentByTag("start").getView();
        assertEquals(R.drawable.pic_start_page, shadowOf(page.getBackground()).getCreatedFromResId());
        // onKeyDown returning true means the back key is consumed while the start picture shows.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        Await.until("start picture saved", () -> SharedPrefs.getInt(activity, "start_page_version", -1) == 2);
        // Once the version is saved, the main looper runs two seconds ahead on the virtual clock
        // so the delayed move to the next screen fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodayPostActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the next start shows the saved picture, valid from 0 with no end
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        View secondPage = again.getSupportFragmentManager().findFragmentByTag("start").getView();
        assertTrue(secondPage.getBackground() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) secondPage.getBackground()).getBitmap());
        assertFalse(again.isFinishing());
    }
}
