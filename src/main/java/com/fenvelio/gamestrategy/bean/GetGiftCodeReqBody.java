/*
 * Request body holding only the pack id as text, used both to claim a code and to pick a spare
 * one.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 领取或淘礼包码（请求）: 礼包id
 */
public class GetGiftCodeReqBody extends Body {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
