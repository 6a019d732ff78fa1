/*
 * Serializable bean carrying one share's text, links, image and target platform.
 * ShareManager.share acts only on the platform values weixin_friend, weixin_moments, qq_friend and
 * qq_zone.
 */
package com.dangdang.ddsharesdk.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareContent implements Serializable {

	private String title;
	private String content;
	private String targetUrl;
	private String picUrl;
	/**
	 * Defaults to 0 when never set.
	 */
	private int wxType;
	private String platform;
	private String sinaWeiboDefaultPicUrl;
	/**
	 * Transient, so the bitmap is not serialized and is null in a deserialized copy.
	 */
	private transient Bitmap bitmap;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getWxType() {
		return wxType;
	}

	public void setWxType(int wxType) {
		this.wxType = wxType;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getSinaWeiboDefaultPicUrl() {
		return sinaWeiboDefaultPicUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
