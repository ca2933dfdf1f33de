/*
 * Fetches the game category list from URL_CATEGORY with a Data envelope that has no body. The
 * reply is parsed into Data<CategoryRespBody> through GameCategoryTypeRef and gets the fixed cache
 * id "-1".
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.CategoryRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.GameCategoryTypeRef;

/**
 * 游戏分类请求
 */
public class GameCategoryRequestTask extends BaseTask<Data<CategoryRespBody>> {

	private Context context;

	public GameCategoryRequestTask(Context context, View refreshView, boolean showLoading) {
		super(context, refreshView, showLoading);
		this.context = context;
	}

	@Override
	public Data builder() {
		return new Data();
	}

	@Override
	public Data<CategoryRespBody> parser(String content) {
		return JSON.parseObject(content, new GameCategoryTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<CategoryRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		// FloatDataCollectTask and FloatMessageRequestTask return this same fixed key. Their
		// entries are told apart only if the cache also keys on the server URL.
		return "-1";
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_CATEGORY;
	}
}
