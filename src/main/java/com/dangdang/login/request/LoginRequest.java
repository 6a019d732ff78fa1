/*
 * Base for string requests in the login module. It attaches a LoginResponseListener that parses
 * each JSON body with parseResponse, then calls the subclass's onSuccess or onFailure. Subclasses
 * supply the base URL, action and parameters, which getUrl joins in that order. parseResponse
 * writes the server status into a ResponseStatus and sets the success flag, which subclasses read
 * through isSuccess inside onSuccess.
 */
package com.dangdang.login.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.ResponseListener;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;
import com.dangdang.zframework.network.request.StringRequest;

import java.net.URLEncoder;

/**
 * 登陆模块网络请求的基类
 */
public abstract class LoginRequest extends StringRequest {

    /**
     * 请求返回值的状态
     */
    protected ResponseStatus status;

    /**
     * 相应状态
     */
    protected boolean success = true;

    /**
     * Field initialisers run before the constructor body, so the listener already exists when the
     * constructor registers it.
     */
    private ResponseListener<String> listener = new LoginResponseListener(this);

    /**
     * 日志标识
     */
    protected String logTag = this.getClass().getName();

    public LoginRequest() {
        super(null);
        setOnCommandListener(listener);
    }

    /**
     * 将参数进行URL编码
     *
     * @param var
     *          需要编码的参数
     * @return 编码后的参数，编码失败时返回空字符串
     */
    protected final String encode(String var){
        // Any exception, such as one from a null var, is logged and leaves the result as the empty
        // string.
        String encoded = "";
        try {
            encoded = URLEncoder.encode(var, "utf-8");
        } catch (Exception e) {
            Logger.d(logTag, e.toString());
        }
        return  encoded;
    }

    /**
     * 获得接口地址
     *
     * @return 拼接好的url
     */
    @Override
    public String getUrl() {
        StringBuilder requestUrl = new StringBuilder(getBaseUrl());
        // Example: base "B", action "logoutV2" and params "&token=t" give
        // "Baction=logoutV2&token=t". The base must therefore already end with the query
        // separator.
        requestUrl.append("action=").append(getAction());
        appendParams(requestUrl);//设置参数
        // The assembled URL is also stored through setUrl, and every call rebuilds it from
        // scratch.
        setUrl(requestUrl.toString());//设置请求url
        return requestUrl.toString();
    }

    /**
     * 解析网络响应，成功时返回data数据，失败时返回整个响应
     *
     * @param responseContent
     *            响应内容
     * @param status
     *            用于保存响应状态
     * @return 解析后的返回值
     * @throws JSONException
     */
    public final Object parseResponse(String responseContent, ResponseStatus status) throws JSONException {

        // Malformed text makes fastjson throw JSONException, which LoginResponseListener catches
        // and routes to onFailure.
        JSONObject obj = JSON.parseObject(responseContent);
        JSONObject statusObj = obj.getJSONObject("status");
        // Without a "status" object the method returns null, and the status fields and success
        // flag keep their previous values.
        if (null == statusObj) {
            obj = null;
        } else {
            String code = statusObj.getString("code");
            status.statusCode = code;
            // Only code "0" counts as success; the returned object then becomes the "data" member,
            // which may itself be null. For any other code the whole response is returned,
            // together with the recorded error code and message.
            if ("0".equals(code)) {
                success = true;
                obj = obj.getJSONObject("data");
            }else{
                success = false;
                status.errorCode = statusObj.getString("code");
                status.errorMessage = statusObj.getString("message");
            }
            // 获得服务器时间
            try {
                JSONObject timeObj = obj.containsKey("data") ? obj.getJSONObject("data") : obj;
                // 服务器的系统时间
                long systemDate = timeObj.getLong("systemDate").longValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 设置参数
     *
     * @param params
     *            参数
     */
    public abstract void appendParams(StringBuilder params);

    /**
     * 返回请求的Action
     *
     * @return Action
     */
    public abstract String getAction();

    /**
     * 请求成功后的回调
     *
     * @param status
     *            相应代码，例如：0成功
     * @param result
     *            服务器返回结果
     */
    protected abstract void onSuccess(ResponseStatus status, JSONObject result);

    /**
     * 请求失败的回调
     *
     * @param error
     *            网络请求失败的错误信息
     */
    protected abstract void onFailure(NetworkResponse error);

    /**
     * 返回请求的BaseUrl
     * @return BaseUrl
     */
    public abstract String getBaseUrl();

    /**
     * 判断接口返回是否成功
     *
     * @return true/false
     */
    public final boolean isSuccess() {
        return this.success;
    }
}
