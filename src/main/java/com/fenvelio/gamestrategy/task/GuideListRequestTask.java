/*
 * Builds and parses the request for the guide list of one game board. builder wraps the board id
 * and game id in a GuideListReqBody inside a Data envelope, and getServerUrl gives the guide-list
 * endpoint. parser turns the response text into Data<GuideListRespBody> with fastjson through a
 * GuideListTypeRef built on this task.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuideListReqBody;
import com.fenvelio.gamestrategy.bean.GuideListRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.GuideListTypeRef;

/**
 * 攻略列表请求
 *
 */
public class GuideListRequestTask extends BaseTask<Data<GuideListRespBody>> {


	private Context context;
	private String boardId;
	private String gameId;

	public GuideListRequestTask(Context context, View refreshView, boolean showLoading, String gameId, String boardId) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.gameId = gameId;
		this.boardId = boardId;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		GuideListReqBody reqBody = new GuideListReqBody();
		reqBody.setBoardId(boardId);
		reqBody.setGameId(gameId);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<GuideListRespBody> parser(String content) {
		return JSON.parseObject(content, new GuideListTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<GuideListRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		// The key joins the two ids with "*", so board "12" and game "7" give "12*7"; each board
		// and game pair gets its own key, and a null id appears as the text "null".
		return this.boardId + "*" + this.gameId;
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE +IApiUrl.URL_GUIDE_LIST;
	}
}
