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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnthologyRulesTest {

    /** The cover goes up as a multipart body (token text part, file part) and is served back at uploadUrl. */
    @Test
    public void uploadedCoverIsServedAtTheReturnedUrl() throws Exception {
        StubServer.shared();
        File jpg = File.createTempFile("temp_upload_file", ".jpg");
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(jpg.toPath(), bytes);

        String url = FileUploader.upload(ServerConfig.uploadBackgroundUrl, "tok-upload", jpg.getPath());
        assertTrue(url, url.startsWith("http://127.0.0.1"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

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
}
