/*
 * Bridges the network layer's string callbacks to a JsonRequest: a reply is logged, parsed to a
 * JSONObject with its ServerStatus, and handed to onRequestSuccess, while transport failures go to
 * onRequestFailed.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.ResponseListener;

final class JsonResponseListener implements ResponseListener<String> {
	final JsonRequest owner;

	JsonResponseListener(JsonRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(String result, NetworkResponse networkResponse) {
		// A JSONException thrown while parsing or inside onRequestSuccess is printed and reported
		// through onRequestFailed.
		try {
			JsonRequest.LOGGER.print(true, "return json: " + result);
			JSONObject jsonObject = this.owner
					.getRespJsonObject(result);
			ServerStatus status = this.owner.getServerStatus(jsonObject);
			// status is null when the reply has no status key; a JSONException thrown after this
			// call has begun also leads to onRequestFailed.
			this.owner.onRequestSuccess(networkResponse, status, jsonObject);
		} catch (JSONException ex) {
			ex.printStackTrace();
			this.owner.onRequestFailed(networkResponse);
		}
	}

	@Override
	public final void onFailed(NetworkResponse networkResponse) {
		this.owner.onRequestFailed(networkResponse);
	}
}
