/*
 * Logs in with a third-party account under the thridLogin action. The third-party ID, source and
 * key, plus the account's openId, nickname and head image, go into the URL as parameters. On
 * success it builds a LoginResult from the token, userPubId and optional "user" block, takes
 * profile data from the server or from the local account according to useServerProfile, and sends
 * it as message 11. Errors send message 10 with the server's message, or with an empty string on
 * network or parse failure.
 */
package com.dangdang.login.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.login.DdProductType;
import com.dangdang.login.LoginResult;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 联合登录Request
 */
public final class ThirdPartyLoginRequest extends LoginRequest {

    /**
     * 是否采用服务器返回的头像及昵称
     */
    private boolean useServerProfile = false;

    private Handler handler;    //登陆结果回调的handler

    private String thirdId; // 第三方应用ID

    private String orderSource; // 第三方应用来源

    private String key;

    private LoginResult account;    //登陆账号

    private String path;  //基础url

    private boolean useCommonAppKey = false; // 是否使用通用appKey

    /**
     * Product code from DdProductType.toCode, sent as the loginClient parameter.
     */
    private int loginClient;

    /**
     * 构造函数
     */
    public ThirdPartyLoginRequest(Handler handler, String thirdId, String orderSource, String key,
                                  LoginResult account, String path, boolean useCommonAppKey, DdProductType productType) {
        super();
        this.handler = handler;
        this.thirdId = thirdId;
        this.orderSource = orderSource;
        this.key = key;
        this.account = account;
        this.path = path;
        this.useCommonAppKey = useCommonAppKey;
        this.loginClient = DdProductType.toCode(productType);
    }

    @Override
    public final String getAction() {
        return "thridLogin";
    }

    @Override
    public final void appendParams(StringBuilder params) {
        // Parameters are appended exactly as stored, without the encode helper; a null field
        // appears as the text "null".
        params.append("&third_id=");
        params.append(thirdId);
        params.append("&cust_third_id=");
        params.append(account.openId);
        params.append("&order_source=");
        params.append(orderSource);
        params.append("&key=");
        params.append(key);
        params.append("&nickName=");
        params.append(account.nickName);
        params.append("&custImg=");
        params.append(account.headImg);
        params.append("&loginClient=");
        params.append(loginClient);
        // This parameter is present only when the flag is true and is omitted otherwise.
        if (useCommonAppKey) {
            params.append("&isUseCommonAppKey=1");
        }
    }

    @Override
    protected final void onSuccess(ResponseStatus status, JSONObject result) {
        if (result != null && isSuccess()) {
            LoginResult info = new LoginResult();
            info.token = result.getString("token"); // 设置 token
            info.userPubId = result.getString("userPubId"); // 设置 userPubId
            // When the flag is false both fields start out null, so the fallbacks below always put
            // in the account's own nickname and head image.
            if (useServerProfile) {
                info.custImg = result.getString("custImg"); // 设置 customer image
                info.nickName = result.getString("custNickName"); // 设置 customer name
            } else {
                info.custImg = null;
                info.nickName = null;
            }
            info.thirdPartId = account.thirdPartId; // 设置 thirdPartId
            JSONObject user = result.getJSONObject("user");
            if (user != null) {
                info.email = user.getString("email");
                info.phone = user.getString("phone");
                // fastjson's getLongValue and getBooleanValue return 0 and false for absent keys
                // instead of null.
                info.registerDate = user.getLongValue("registerDate");
                info.vipType = user.getBooleanValue("vipType");
            }
            // Example: the server returns custNickName "" and account.nickName is "Tom", so the
            // result uses "Tom"; a non-empty server name is kept.
            if (info.nickName == null || (info.nickName != null && info.nickName.equals(""))) {
                info.nickName = account.nickName;
            }
            if (info.custImg == null || (info.custImg != null && info.custImg.equals(""))) {
                info.custImg = account.headImg;
            }
            Message message = handler.obtainMessage(11, info);
            this.handler.sendMessage(message);
        } else {
            if (result == null)
                Log.v(logTag, "this request onRequestSuccess third error");
            else
                Log.v(logTag, "this request onRequestSuccess third error " + result.toString());
            // errorMessage is null when the code was "0" but data was missing.
            Message message = this.handler.obtainMessage(10, status.errorMessage);
            this.handler.sendMessage(message);
        }
    }

    @Override
    protected final void onFailure(NetworkResponse error) {
        Message message = this.handler.obtainMessage(10, "");
        this.handler.sendMessage(message);
        Log.v(logTag, "this request onRequestFailed third error " + error.statusCode);
    }

    @Override
    public final String getBaseUrl() {
        return path;
    }

    /**
     * 是否采用服务器返回的头像及昵称 设置
     *
     * @param useServerProfile 当前账号是否采用服务器返回的昵称和头像
     */
    public final void setUseServerProfile(boolean useServerProfile) {
        // Read only when a successful response is handled, so it must be set before the response
        // arrives.
        this.useServerProfile = useServerProfile;
    }

}
