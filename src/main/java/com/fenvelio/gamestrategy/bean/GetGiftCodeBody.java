/*
 * Response to a code fetch, holding the code string and pack data with updated status and counts.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 领取礼包码（响应）: 礼包码与更新后的礼包
 */
public class GetGiftCodeBody extends Body {

	private String packcode;
	private List<Pack> packs;

	public String getPackcode() {
		return packcode;
	}

	public void setPackcode(String packcode) {
		this.packcode = packcode;
	}

	public List<Pack> getPacks() {
		return packs;
	}

	public void setPacks(List<Pack> packs) {
		this.packs = packs;
	}
}
