/*
 * Request body selecting the guides of one board within one game, both ids given as strings.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 板块攻略列表请求消息体
 */
public class GuideListReqBody extends Body {

	private String gameId;
	private String boardId;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}
}
