package com.dangdang.lightreading.request;

import com.a.a.d_2;
import com.a.a.e;
import com.dangdang.zframework.network.request.ResponseListener;

final class JsonResponseListener implements ResponseListener<String> {
	final JsonRequest owner;

	JsonResponseListener(JsonRequest paramJsonRequest) {
		this.owner = paramJsonRequest;
	}

	@Override
	public final void onSuccess(String result, NetworkResponse networkResponse) {
		// A d_2 thrown while parsing or inside onRequestSuccess is only printed; neither callback
		// then reaches the subclass.
		try {
			// The full response body is logged.
			JsonRequest.Logger.print(true, "return json: " + result);
			e jsonObject = this.owner
					.getRespJsonObject(result);
			// status is null when the response has no status field.
			ServerStatus status = this.owner.getServerStatus(jsonObject);
			this.owner.onRequestSuccess(networkResponse, status, jsonObject);
		} catch (d_2 ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onFailure(NetworkResponse networkResponse) {
		this.owner.onRequestFailed(networkResponse);
	}
}
