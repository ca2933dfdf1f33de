/*
 * Serializable gift pack record holding its identity, game, display text, code, download address,
 * end time, status and the remaining and total counts.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 礼包: 状态 1已领取, 2已过期, 3已领完可淘号, 4可领取; endtime为毫秒
 */
public class Pack implements Serializable {

	/**
	 * Fixed version id; changing the fields without changing it can break reading packs serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Numeric id, turned into text when sent in a code request.
	 */
	private int id;
	private String gameid;
	private String gameName;
	private String name;
	private String logoUrl;
	private String description;
	private String packcode;
	private String downurl;
	/**
	 * endtime is in epoch milliseconds and goes straight into new Date in the gift list.
	 */
	private long endtime;
	/**
	 * status drives the gift list's button; values outside 1 to 4 leave the button as it was.
	 */
	private int status;
	/**
	 * remainnum and packnum are shown together as remaining/total, e.g. 12 and 100 display as
	 * "12/100".
	 */
	private int remainnum;
	private int packnum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPackcode() {
		return packcode;
	}

	public void setPackcode(String packcode) {
		this.packcode = packcode;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRemainnum() {
		return remainnum;
	}

	public void setRemainnum(int remainnum) {
		this.remainnum = remainnum;
	}

	public int getPacknum() {
		return packnum;
	}

	public void setPacknum(int packnum) {
		this.packnum = packnum;
	}
}
