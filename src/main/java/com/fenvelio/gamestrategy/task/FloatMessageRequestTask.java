/*
 * Fetches system messages from URL_SYSTEM_MESSAGES with a Data envelope whose body is left unset.
 * The reply is parsed into Data<FloatMessageRespBody> through FloatMessageRequestTypeRef. That is
 * the same response type FloatDataCollectTask uses, and the same cache id "-1".
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FloatMessageRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.FloatMessageRequestTypeRef;

/**
 * 系统消息请求
 */
public class FloatMessageRequestTask extends BaseTask<Data<FloatMessageRespBody>> {

	private Context context;

	public FloatMessageRequestTask(Context context, View refreshView, boolean showLoading) {
		super(context, refreshView, showLoading);
		this.context = context;
	}

	@Override
	public Data builder() {
		// The request takes no parameters, so the envelope goes out as is.
		return new Data();
	}

	@Override
	public Data<FloatMessageRespBody> parser(String content) {
		return JSON.parseObject(content, new FloatMessageRequestTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<FloatMessageRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		return "-1";
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_SYSTEM_MESSAGES;
	}
}
