/*
 * Holds the state shared by the QQ, WeChat and Weibo login classes: the starting activity, a
 * TaskManager built from it, the app id, API URL and product type passed in, and a log tag. Each
 * subclass shown creates handler in its constructor. Listeners read authorizing to decide where a
 * result goes, and deviceInfo stays null until init() runs.
 */
package com.dangdang.login.thirdparty;

import android.os.Handler;

import com.dangdang.login.DdProductType;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.utils.DeviceInfo;
import com.dangdang.zframework.utils.TaskManager;

/**
 * 第三方登陆组件的基类.
 */
public abstract class BaseLogin {
    /** 用来输出日志的 tag. */
    protected String tag;

    /** 发起登陆的 Activity. */
    protected BaseActivity activity;

    protected TaskManager taskManager;

    /**
     * 消息处理器.
     *
     * <p>实现类需要在构造函数中对它进行初始化.</p>
     */
    protected Handler handler;

    /** 第三方登陆的 OAuth Key APP ID. */
    protected String appId;
    protected String apiUrl;

    /** 登陆所属的产品, 随登陆请求发给服务器. */
    protected DdProductType productType;

    /** 用来界定用户是否处于正在对应方登陆的过程之中. */
    protected boolean authorizing;

    /** 设备信息, 由 init() 取得. */
    protected DeviceInfo deviceInfo;

    public BaseLogin(BaseActivity activity_in, String appId_in, String apiUrl_in,
                     DdProductType productType_in) {
        activity = activity_in;
        // getClass() returns the concrete subclass, so log lines carry the subclass name rather
        // than BaseLogin.
        tag = this.getClass().getName();
        taskManager = new TaskManager(activity_in);
        appId = appId_in;
        apiUrl = apiUrl_in;
        productType = productType_in;
    }

    /**
     * 登陆前的准备: 取得设备信息.
     */
    public void init() {
        deviceInfo = DeviceInfo.getInstance(activity);
    }
}
