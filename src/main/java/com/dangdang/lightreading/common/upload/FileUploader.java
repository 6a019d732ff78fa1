/*
 * Sends a local file and a token to a server as one multipart POST and returns the upload URL read
 * from the JSON reply. upload checks the path, builds the entity, sends it through a new
 * HttpClient and reads status.code and data.uploadUrl. Every failure ends as an UploadException,
 * and the client's connection manager is shut down on every exit.
 */
package com.dangdang.lightreading.common.upload;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FileUploader {

    private static final Logger logger = Logger.getLogger(FileUploader.class);

    /**
     * @param serverUrl     上传文件的服务器URL
     * @param token         用户token
     * @param srcFilePath   本地文件的路径
     * @return 服务器返回的uploadUrl
     * @throws UploadException 路径为空、文件不存在或上传失败时抛出
     */
    public static String upload(String serverUrl, String token, String srcFilePath) throws UploadException {
        // The path is checked before any client is created, so this early exit has no connection
        // manager to shut down.
        if (srcFilePath == null || srcFilePath.equals("")) {
            logger.error("srcFilePath is null or empty");
            throw new UploadException();
        }

        // A new client is made for each call, and the finally block releases it.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(serverUrl);
        try {
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart("token", token);
            File srcFile = new File(srcFilePath);
            // This exception is thrown inside the try, so the catch below logs it and replaces it
            // with a fresh UploadException.
            if (! srcFile.exists()) {
                logger.error("file doesn't exist");
                throw new UploadException();
            }

            multipartEntity.addPart("fileName", srcFile);
            post.setEntity(multipartEntity);

            //发送post请求
            HttpResponse httpResponse = httpClient.execute(post);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Only 200 is accepted. For example, 200 with a reply whose status.code is 0 returns
            // data.uploadUrl; code 1 or status 500 throws.
            if (statusCode == 200) {
                String response = EntityUtils.toString(httpResponse.getEntity());
                JSONObject jsonObj = com.alibaba.fastjson.JSON.parseObject(response);
                JSONObject status = jsonObj.getJSONObject("status");
                // A reply without status or code makes this line throw, and the catch below turns
                // that into an UploadException too.
                if (status.getInteger("code").intValue() == 0) {
                    return jsonObj.getJSONObject("data").getString("uploadUrl");
                } else {
                    throw new UploadException();
                }
            } else {
                throw new UploadException();
            }
        } catch (Exception e) {
            logger.error(e.toString());
            throw new UploadException();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
