/*
 * Reports scanned packages to the server. builder puts the static GlobalApplication.updateList
 * into a ScanReqBody, and the reply is parsed as Data<ScanRespBody> through ScanAppTypeRef. The
 * cache id is the fixed "-1".
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ScanReqBody;
import com.fenvelio.gamestrategy.bean.ScanRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.ScanAppTypeRef;

public class ScanAppRequestTask extends BaseTask<Data<ScanRespBody>> {

	private Context context;

	public ScanAppRequestTask(Context context, View refreshView, boolean showLoading) {
		super(context, refreshView, showLoading);
		this.context = context;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		ScanReqBody reqBody = new ScanReqBody();
		// Sends the static updateList (the newly scanned packages) as it stands when builder runs.
		reqBody.setInstalledPkgs(GlobalApplication.updateList);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<ScanRespBody> parser(String content) {
		return JSON.parseObject(content, new ScanAppTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<ScanRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		// The same fixed "-1" is returned by the push, session, nearby and person-play tasks in
		// this package.
		return "-1";
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_SCAN;
	}
}
