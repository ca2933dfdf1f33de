/*
 * Request body asking for one page of gift packs, filtered by game id.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 礼包列表（请求）: 游戏id（"-1"为全部）与分页
 */
public class AllPackReqBody extends Body {

	private String gid;
	/**
	 * Says which page to return and how many packs it holds.
	 */
	private Pager pager;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public Pager getPager() {
		return pager;
	}

	public void setPager(Pager pager) {
		this.pager = pager;
	}
}
