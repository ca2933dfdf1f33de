/*
 * Requests a random user name. builder sends an empty Data with no body, as the task takes no
 * input beyond the base-class arguments, and parser reads the reply as Data<RandUserNameRespBody>
 * through RandUserNameTypeRef. getCacheId returns null.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.RandUserNameRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.RandUserNameTypeRef;

public class RandUserNameRequestTask extends BaseTask<Data<RandUserNameRespBody>> {

	private Context context;

	public RandUserNameRequestTask(Context context, View refreshView, boolean showLoading) {
		super(context, refreshView, showLoading);
		this.context = context;
	}

	@Override
	public Data builder() {
		// A new Data each time, so repeated builds share no body.
		return new Data();
	}

	@Override
	public Data<RandUserNameRespBody> parser(String content) {
		return JSON.parseObject(content, new RandUserNameTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<RandUserNameRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		return null;
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_RANDUSERNAME;
	}
}
