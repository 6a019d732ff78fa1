/*
 * Handles the start page info response. A nonzero status code, a null result or a network failure
 * only logs an error. On success the fragment's start page version is compared with the server's;
 * when they differ the fragment stores the new version and time window, then downloads the new
 * image.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.request.GetStartPageInfoRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.zframework.network.request.ResponseListener;

/**
 * 启动-拉取启动页回调
 *
 */
final class StartPageCallback implements RequestCallback {
    final StartFragment fragment;
    StartPageCallback(StartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ResponseListener.NetworkResponse response, ServerStatus status,
            Object result) {
        GetStartPageInfoRequest.StartPageResult info = (GetStartPageInfoRequest.StartPageResult) result;
        if (status.getCode() != 0 || info == null) {
            StartFragment.LOGGER.logError("get start page info faild.");
            return;
        }
        // Example: a stored version 3 and server version 4 trigger a download, while equal
        // versions leave the image and times untouched.
        if (fragment.startPageVersion != info.newImageVersion) { // 服务器上图片有变化
            fragment.startPageVersion = info.newImageVersion;
            fragment.startTime = info.startTime;
            fragment.endTime = info.endTime;
            StartFragment.LOGGER.log(true, "start page info is: " + com.alibaba.fastjson.JSON.toJSONString(info));
            StartFragment.downloadStartImage(fragment, fragment.getActivity(), info.imagePath);
        }
    }

    @Override
    public final void onFailure(ResponseListener.NetworkResponse response) {
        StartFragment.LOGGER.logError("get start page info faild.");
    }
}
