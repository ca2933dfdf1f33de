/*
 * Sends a like for either a game or a guide. builder copies the game, board and guide ids and the
 * type into a GameColumnReqBody, sending the type as text, and parser reads the reply as
 * Data<Body> through LikeGameTypeRef. getServerUrl points at the like endpoint and getCacheId
 * returns null.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GameColumnReqBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.LikeGameTypeRef;

public class LikeGameRequestTask extends BaseTask<Data<Body>> {

	private Context context;
	private String gameId;
	private String guideId;
	private String boardId;
	private int type;
	/**
	 * Type values for the constructor: 1 likes a game, 2 likes a guide; builder sends them as "1"
	 * or "2".
	 */
	public static int LIKE_GAME = 1;
	public static int LIKE_GUIDE = 2;

	public LikeGameRequestTask(Context context, View refreshView, boolean showLoading, String gameId, String boardId, String guideId, int type) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.gameId = gameId;
		this.guideId = guideId;
		this.boardId = boardId;
		this.type = type;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		GameColumnReqBody reqBody = new GameColumnReqBody();
		reqBody.setGid(gameId);
		reqBody.setBoardid(boardId);
		reqBody.setGuideid(guideId);
		// Concatenating with "" turns the int into its decimal text, so LIKE_GUIDE goes out as
		// "2".
		reqBody.setType("" + type);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<Body> parser(String content) {
		return JSON.parseObject(content, new LikeGameTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<Body> data, String error) {
	}

	@Override
	public String getCacheId() {
		return null;
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_DO_LIKE;
	}

}
