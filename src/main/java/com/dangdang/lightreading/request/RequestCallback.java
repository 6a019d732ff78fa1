package com.dangdang.lightreading.request;

import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * UI回调类
 */
public interface RequestCallback<T> {

    /**
     * 请求成功回调
     *
     * @param response   响应结果类
     * @param status     请求状态
     * @param dataObject 响应返回的数据实体
     */
    void onSuccess(NetworkResponse response, ServerStatus status, T dataObject);

    /**
     * 请求失败回调
     *
     * @param response 响应结果类
     */
    void onFailure(NetworkResponse response);

    /**
     * 数据加载类型
     */
    enum DataLoadType {
        /**
         * 初次获取、加载数据
         */
        DATA_INITIAL,

        /**
         * 下拉刷新数据
         */
        DATA_DOWN,

        /**
         * 上拉刷新数据
         */
        DATA_UP
    }

}
