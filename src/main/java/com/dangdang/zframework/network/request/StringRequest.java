/*
 * Request whose result is the body decoded with the request's encoding, utf-8 by default, and
 * which is always sent as GET.
 */
package com.dangdang.zframework.network.request;

import java.io.UnsupportedEncodingException;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.http.HttpMode;

/**
 * 返回String的Request类
 */
public class StringRequest extends Request<String> {

	public StringRequest(int timeoutMs, ResponseListener<String> requestHandler) {
		super(timeoutMs, requestHandler, String.class);
	}

    public StringRequest(ResponseListener<String> requestHandler) {
        super(requestHandler, String.class);
    }

	@Override
	public String parse(byte[] stream) {
		String data = "";
		try {
			// An unsupported encoding is logged and yields the empty string, which processResult
			// still marks as success.
			data = new String(stream, getEncode());
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.toString());
		}
		return data;
	}

	@Override
	public HttpMode getHttpMode() {
		return HttpMode.GET;
	}

}
