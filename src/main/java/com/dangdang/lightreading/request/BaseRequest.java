/*
 * Base class for the string requests. It builds the URL from a base address, an action name and
 * the parameters a subclass supplies, and it parses the JSON reply into a status part and a data
 * part. The constructor wires in a RequestCommandListener. On a reply, that listener calls
 * parseResponse and then the subclass's onSuccess, or it calls onFailure on network or JSON
 * errors. For POST the parameters travel in the body through getPost; for other modes they are
 * appended to the URL.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;
import com.dangdang.zframework.network.request.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 基类
 */
public abstract class BaseRequest extends StringRequest {

	/**
	 * Created once per request and bound to this instance, so each reply is routed back to this
	 * request's own onSuccess and onFailure.
	 */
	private ResponseListener<String> mCommandListener = new RequestCommandListener(
			BaseRequest.this);

	/**
	 * Starts true and is set only by parseResponse, so it stays true when the reply has no status
	 * node.
	 */
	protected boolean success = true;
	/**
	 * Replaced with a fresh object by RequestCommandListener for every reply; it holds that
	 * reply's code and message.
	 */
	protected RequestErrorInfo responseStatus;

	public BaseRequest() {
		super(null);
		setOnCommandListener(mCommandListener);
	}

	/**
	 * 创建请求的URL地址
	 */
	@Override
	public String getUrl() {
		String ret;
		HttpMode mode = getHttpMode();
		// buildParams appends pieces that each begin with "&". A GET URL therefore reads like base
		// + "action=suggestionDigest&token=...&act=get", while a POST URL ends at the action name
		// and the same "&..." string becomes the body.
		if (mode == HttpMode.POST) {
			ret = getBaseUrl() + "action=" + getActionName();
			setUrl(ret);
		} else {
			ret = getBaseUrl() + "action=" + getActionName()
					+ buildPostBody();
			setUrl(ret);
		}
		return ret;
	}

	/**
	 * 得到请求的Url地址
	 */
	public String getBaseUrl() {
		return ServerConfig.mediaUrl;
	}

	/**
	 * 建立post后的字符串数据
	 */
	@Override
	public String getPost() {
		return buildPostBody();
	}

	private String buildPostBody() {
		StringBuilder builder = new StringBuilder();
		buildParams(builder);
		return builder.toString();
	}

	/**
	 * 创建http请求的参数
	 */
	public abstract void buildParams(StringBuilder builder);

	/**
	 * 得到请求的action
	 */
	public abstract String getActionName();

	/**
	 * 数据请求和数据解析分开 数据解析在此
	 * 
	 * @return 成功时为 data 节点，失败时为整个返回对象，缺少 status 时为 null
	 */
	public final Object parseResponse(String data,
			RequestErrorInfo requestErrorInfo) throws JSONException {
		JSONObject json = JSON.parseObject(data);
		JSONObject jsonData = null;
		JSONObject jsonStatus = json.getJSONObject("status");
		if (jsonStatus != null) {
			requestErrorInfo.statusCode = jsonStatus.getString("code");
			// A status code of "0" marks success, and the data node becomes the result. Any other
			// code returns the whole reply object, so callers can still read status.message from
			// it.
			if ("0".equals(requestErrorInfo.statusCode)) {
				requestErrorInfo.errorCode = jsonStatus.getString("code");
				requestErrorInfo.errorMessage = jsonStatus.getString("message");
				success = true;
				jsonData = json.getJSONObject("data");
			} else {
				success = false;
				requestErrorInfo.errorCode = jsonStatus.getString("code");
				requestErrorInfo.errorMessage = jsonStatus.getString("message");
				jsonData = json;
			}

			// 读取服务器时间，结果未被使用
			try {
				// When the code was "0" but the data node is missing, jsonData is null here, and
				// the catch absorbs the resulting exception.
				if (jsonData.containsKey("data")) {
					jsonData.getJSONObject("data").getLong("systemDate")
							.longValue();
				} else {
					jsonData.getLong("systemDate").longValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return jsonData;
	}

	public final boolean isSuccess() {
		return success;
	}

	/**
	 * 请求成功
	 */
	protected abstract void onSuccess(NetworkResponse response,
			RequestErrorInfo requestErrorInfo, JSONObject json);

	/**
	 * 请求失败返回
	 */
	protected abstract void onFailure(NetworkResponse response);

	/** URL-encodes a value in UTF-8, so '&', '=' or '%' in it stay inside that value. */
	protected static String encode(String value) {
		// If UTF-8 were reported as unsupported, the raw value is returned unchanged.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
