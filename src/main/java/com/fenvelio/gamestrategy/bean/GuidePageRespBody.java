/*
 * Response body for a game's guide page. It holds app facts for the header, download fields, a
 * pack-column field, the update time, package entries and the guide boards.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.ArrayList;

/**
 * 游戏专栏攻略页（响应）
 */
public class GuidePageRespBody extends Body {

	private String appName;
	private String versionName;
	/**
	 * size and score arrive as text and are not parsed here.
	 */
	private String size;
	private String score;
	private String logoUrl;
	/**
	 * Two download addresses and an open type are kept side by side; nothing in this class chooses
	 * between them.
	 */
	private String downUrl;
	private String downMarketUrl;
	private String downOpenType;
	/**
	 * isdown is a string flag, not a boolean.
	 */
	private String isdown;
	private String packColumn;
	/**
	 * updateTime is the only numeric field here.
	 */
	private long updateTime;
	private ArrayList<Pkgs> pkgs;
	/**
	 * Each board holds its own guide list, so the page groups its guides by board.
	 */
	private ArrayList<GuideBoard> boards;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getDownMarketUrl() {
		return downMarketUrl;
	}

	public void setDownMarketUrl(String downMarketUrl) {
		this.downMarketUrl = downMarketUrl;
	}

	public String getDownOpenType() {
		return downOpenType;
	}

	public void setDownOpenType(String downOpenType) {
		this.downOpenType = downOpenType;
	}

	public String getIsdown() {
		return isdown;
	}

	public void setIsdown(String isdown) {
		this.isdown = isdown;
	}

	public String getPackColumn() {
		return packColumn;
	}

	public void setPackColumn(String packColumn) {
		this.packColumn = packColumn;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public ArrayList<Pkgs> getPkgs() {
		return pkgs;
	}

	public void setPkgs(ArrayList<Pkgs> pkgs) {
		this.pkgs = pkgs;
	}

	public ArrayList<GuideBoard> getBoards() {
		return boards;
	}

	public void setBoards(ArrayList<GuideBoard> boards) {
		this.boards = boards;
	}
}
