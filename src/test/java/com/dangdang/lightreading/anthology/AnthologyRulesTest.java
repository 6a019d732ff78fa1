/*
 * Checks rules of anthology work outside the main flows: a cover upload, plus the input checks and
 * server answers of the favourites and create screens. The favourites tests build their screen
 * through AnthologyTestSupport.favourites. They then either change server data behind it or leave
 * the input empty to reach each case.
 */
package com.dangdang.lightreading.anthology;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.upload.FileUploader;
import com.dangdang.lightreading.common.upload.UploadException;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.dangdang.lightreading.anthology.AnthologyTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.CreateAnthologyActivity;
import com.dangdang.lightreading.activity.MyFavorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class AnthologyRulesTest {

    /** The cover goes up as a multipart body (token text part, file part) and is served back at uploadUrl. */
    @Test
    public void uploadedCoverIsServedAtTheReturnedUrl() throws Exception {
        StubServer.shared();
        File jpg = File.createTempFile("temp_upload_file", ".jpg");
        // Three thousand varied bytes rather than zeros, so the round trip checks content and not
        // only length.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(jpg.toPath(), bytes);

        String url = FileUploader.upload(ServerConfig.uploadBackgroundUrl, "tok-upload", jpg.getPath());
        // The returned address points at the local stub server, and reading it back must give
        // exactly the bytes sent.
        assertTrue(url, url.startsWith("http://127.0.0.1"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        // An empty token and a missing file must both end in UploadException instead of a returned
        // address.
        try {
            FileUploader.upload(ServerConfig.uploadBackgroundUrl, "", jpg.getPath());
            fail("no token must not upload");
        } catch (UploadException expected) {
        }
        try {
            FileUploader.upload(ServerConfig.uploadBackgroundUrl, "tok-upload", jpg.getPath() + ".missing");
            fail("a missing file must not upload");
        } catch (UploadException expected) {
        }
    }

    /** A removal the server refuses keeps the favourite on screen. */
    @Test
    public void refusedRemovalKeepsTheFavourite() throws Exception {
        MyFavorActivity favs = favourites("tok-rule-refuse", "101,104");
        // Article 104 is cancelled on the server behind the screen, which still lists both rows.
        // Removing checked row 0 then draws the refusal toast, and both rows stay.
        call("storeUpDigest", "token", "tok-rule-refuse", "op", "cancel", "digestIds", "104");
        check(favs, 0);
        right(favs, 0).performClick();
        Await.until("refusal", () -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(favList(favs)).size());
    }

    /** Adding articles already in the anthology is answered 22030 and taken as done. */
    @Test
    public void addingArticlesAlreadyInTheAnthologyIsASoftSuccess() throws Exception {
        MyFavorActivity favs = favourites("tok-rule-dup", "101,103");
        newAnthology("tok-rule-dup", "重复", "103");
        check(favs, 0);
        // The second right-hand view adds the checked row to an anthology. The picker's positive
        // button sends the add, and the duplicate answer still shows its message.
        right(favs, 1).performClick();
        awaitPicker();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Await.until("answer", () -> "文章已在文集中，不要重复添加哦".equals(ShadowToast.getTextOfLatestToast()));
        // A single right-hand view left in the title bar shows the screen ended select mode, as it
        // does after an add that succeeds.
        assertEquals(1, ((ViewGroup) favs.findViewById(R.id.right_btn_container)).getChildCount());
    }

    /** Nothing is sent without a name or with nothing checked. */
    @Test
    public void emptyInputStopsBeforeAnyRequest() throws Exception {
        MyFavorActivity favs = favourites("tok-rule-empty", "101");
        // With no positions, check only enters edit mode, so both actions below find nothing
        // checked.
        check(favs);
        right(favs, 0).performClick();
        assertEquals("请选择待删除文章", ShadowToast.getTextOfLatestToast());
        right(favs, 1).performClick();
        assertEquals("您还没有选择文章", ShadowToast.getTextOfLatestToast());

        CreateAnthologyActivity create = Robolectric.buildActivity(CreateAnthologyActivity.class).setup().get();
        // Calls are counted only around the create step, after the favourites screen has made its
        // own requests.
        int calls = StubServer.shared().calls.size();
        right(create, 0).performClick();
        assertEquals("文集名称不能为空哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, StubServer.shared().calls.size());
    }
}
