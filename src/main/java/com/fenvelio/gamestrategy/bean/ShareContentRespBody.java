package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 分享文案消息体
 * 
 */
public class ShareContentRespBody extends Body {

	/**
	 * Null until set; callers must check before iterating, since no list and an empty list differ.
	 */
	private List<ShareContent> shareMessages;

	/**
	 * @return the shareMessages
	 */
	public List<ShareContent> getShareMessages() {
		return shareMessages;
	}

	/**
	 * @param shareMessages
	 *            the shareMessages to set
	 */
	public void setShareMessages(List<ShareContent> shareMessages) {
		this.shareMessages = shareMessages;
	}

}
