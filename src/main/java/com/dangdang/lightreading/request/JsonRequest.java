/*
 * Base for requests that answer in JSON: getUrl builds a url from ServerConfig.mediaUrl with an
 * action parameter plus subclass extras, getPost builds a form body from subclass post parameters,
 * and a JsonResponseListener registered at construction parses each reply. Subclasses supply
 * getAction and the two result hooks, and may override addExtraParams and addPostParams.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.UrlUtil;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.ResponseListener;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;
import com.dangdang.zframework.network.request.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JsonRequest extends StringRequest {
	static final Logger LOGGER = Logger.getLogger(JsonRequest.class);
	/**
	 * Field initializers run after super(...) and before the constructor body, so init() registers
	 * a non-null listener.
	 */
	private ResponseListener<String> mCommandListener = new JsonResponseListener(
			this);

	public JsonRequest() {
		super(null);
		init();
	}

	public JsonRequest(int timeoutMs) {
		super(timeoutMs, null);
		init();
	}

	private void init() {
		// 加载数据
		this.setOnCommandListener(mCommandListener);
		this.setToMainThread(true);
	}

	@Override
	public String getUrl() {
		String baseUrl = ServerConfig.mediaUrl;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", getAction());
		addExtraParams(params);

		// The url is rebuilt on each call, so a change in getAction or the extra params shows up
		// in the next request.
		String url = UrlUtil.appendParams(baseUrl, params);
		setUrl(url);
		return url;
	}

	@Override
	public String getPost() {
		Map<String, Object> mapParams = new HashMap<String, Object>();
		addPostParams(mapParams);
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// With ids=[1, 2] and name="a" the body is "ids=1,2&name=a" or "name=a&ids=1,2", since a
		// HashMap keeps no fixed key order; the first flag puts '&' only between pairs.
		for (Map.Entry<String, Object> en : mapParams.entrySet()) {
			if (en.getValue() instanceof List<?>) {
				boolean firstVal = true;
				if (!first) {
					sb.append('&');
				}
				sb.append(en.getKey());
				sb.append("=");
				// List elements are comma-joined, skipping those UrlUtil.isEmptyValue rejects. A list
				// with no accepted elements still writes "key=".
				for (Object val : (List<?>) en.getValue()) {
					if (!UrlUtil.isEmptyValue(val)) {
						if (!firstVal) {
							sb.append(',');
						}
						sb.append(val.toString());
						firstVal = false;
					}

				}
				first = false;
			} else if (!UrlUtil.isEmptyValue(en.getValue())) {
				if (!first) {
					sb.append('&');
				}
				sb.append(en.getKey());
				sb.append("=");
				sb.append(en.getValue().toString());
				first = false;
			}
		}
		return sb.toString();
	}

	/**
	 * 封装Json转换对象
	 */
	final JSONObject getRespJsonObject(String response) {
		return JSON.parseObject(response);
	}

	/**
	 * Returns null when the reply has no status key; otherwise the status object is parsed into a
	 * ServerStatus.
	 */
	final ServerStatus getServerStatus(JSONObject json) {
		String statusJson = json.getString("status");
		ServerStatus status = null;
		if (statusJson != null) {
			status = JSON.parseObject(statusJson,
					ServerStatus.class);
		}
		return status;
	}

	protected void addExtraParams(Map<String, Object> mapParams) {
	}

	protected void addPostParams(Map<String, Object> mapParams) {
	}

	protected abstract String getAction();

	protected abstract void onRequestSuccess(NetworkResponse networkResponse,
			ServerStatus status, JSONObject jsonObject);

	protected abstract void onRequestFailed(NetworkResponse networkResponse);

}
