/*
 * Request body shared by the game column and like requests, so not every field is meaningful for
 * every call.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 游戏专栏、点赞请求消息体
 */
public class GameColumnReqBody extends Body {

	private String gid;
	private String boardid;
	private String guideid;
	/**
	 * type is free text; no values are checked here.
	 */
	private String type;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getBoardid() {
		return boardid;
	}

	public void setBoardid(String boardid) {
		this.boardid = boardid;
	}

	public String getGuideid() {
		return guideid;
	}

	public void setGuideid(String guideid) {
		this.guideid = guideid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
