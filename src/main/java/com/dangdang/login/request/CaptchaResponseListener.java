/*
 * Turns a captcha response into a handler message. On success it pairs the bitmap with codes
 * decoded from the "codes" response header and sends message 15. Any problem while decoding, or a
 * network failure, sends message 14 carrying the response status.
 */
package com.dangdang.login.request;

import android.graphics.Bitmap;
import android.os.Message;

import com.dangdang.zframework.network.request.ResponseListener;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;
import com.dangdang.zframework.utils.Codec;

import java.util.HashMap;
import java.util.Map;

final class CaptchaResponseListener implements ResponseListener {

	final CaptchaRequest request;

	CaptchaResponseListener(CaptchaRequest captchaRequest) {
		this.request = captchaRequest;
	}

	@Override
	public final void onSuccess(Object result, NetworkResponse status) {
		Bitmap bitmap = (Bitmap) result;
		try {
			// If the header is missing, key is null, so the next call throws and the catch sends
			// message 14 instead.
			String key = status.headers.get("codes");
			String decoded = new String(Codec.decode(key.getBytes()));
			// Decoded text "a,b" yields the array {"a", "b"}; text without commas yields a
			// one-element array.
			String[] codes = decoded.split(",");

			Map<String,Object> map = new HashMap<String, Object>();
			map.put("bitmap", bitmap);
			map.put("codes", codes);
			final Message message = request.handler.obtainMessage(15, map);
			request.handler.sendMessage(message);
		} catch (Exception e) {
			final Message message = request.handler.obtainMessage(14, status);
			request.handler.sendMessage(message);
		}
	}

	@Override
	public final void onFailed(NetworkResponse status) {
		final Message message = request.handler.obtainMessage(14, status);
		request.handler.sendMessage(message);
	}
}
