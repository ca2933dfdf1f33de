/*
 * Response body carrying one page of gift packs, each with the status, counts and end time that
 * the list rows display.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 礼包列表（响应）
 */
public class AllPackRespBody extends Body {

	private List<Pack> packs;

	public List<Pack> getPacks() {
		return packs;
	}

	public void setPacks(List<Pack> packs) {
		this.packs = packs;
	}
}
