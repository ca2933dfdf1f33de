/*
 * Holder pairing a share type with its text, so callers can keep one piece of share text for each
 * kind of share.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 分享文案: 分享类型与文案
 */
public class ShareContent {

	private String shareType;
	private String shareContent;

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
