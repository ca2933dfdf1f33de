/*
 * Request body naming the packs to remove from the user's own list; whole Pack objects are sent
 * under packCodeIds.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 删除我的礼包（请求）
 */
public class DeleteMyGiftReqBody extends Body {

	private List<Pack> packCodeIds;

	public List<Pack> getPackCodeIds() {
		return packCodeIds;
	}

	public void setPackCodeIds(List<Pack> packCodeIds) {
		this.packCodeIds = packCodeIds;
	}
}
