/*
 * Sends the current game's id and package name to URL_FLOAT_DATA, wrapped as a FloatDataCollect
 * body inside a Data envelope. The reply is parsed into Data<FloatMessageRespBody> through
 * FloatDataCollectTypeRef. Unlike DownAppDataTask, it gives the fixed cache id "-1", and onPost
 * leaves the result to other code.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FloatDataCollect;
import com.fenvelio.gamestrategy.bean.FloatMessageRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.FloatDataCollectTypeRef;

/**
 * 浮框专区数据: 上报当前游戏, 取回各类未读消息数量
 */
public class FloatDataCollectTask extends BaseTask<Data<FloatMessageRespBody>> {

	private Context context;
	private String gameId;
	private String packageName;

	public FloatDataCollectTask(Context context, View refreshView, boolean showLoading, String gameId, String packageName) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.gameId = gameId;
		this.packageName = packageName;
	}

	@Override
	public Data builder() {
		Data data = new Data();
		// gid and pkg carry gameId and packageName exactly as passed to the constructor.
		FloatDataCollect reqBody = new FloatDataCollect();
		reqBody.setGid(gameId);
		reqBody.setPkg(packageName);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<FloatMessageRespBody> parser(String content) {
		return JSON.parseObject(content, new FloatDataCollectTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<FloatMessageRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		// The key is constant: it does not change with gameId or packageName.
		return "-1";
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_FLOAT_DATA;
	}
}
