/*
 * Reports a download to the server for a game id, its current version and its update version.
 * builder packs the three constructor values as fields of a raw JSONObject and puts that inside a
 * Data envelope, and getServerUrl points at URL_DOWN_APP_DATA. parser turns the reply into
 * Data<Body> through DownAppDataTypeRef. onPost ignores the result, and getCacheId returns null.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.DownAppDataTypeRef;

/**
 * 下载数据上报: 游戏id("-1"为本应用的升级), 当前版本, 升级版本
 */
public class DownAppDataTask extends BaseTask<Data<Body>> {

	private String gid;
	private String currentVersion;
	private String updateVersion;

	public DownAppDataTask(Context context, View refreshView, boolean showLoading, String gid,
			String currentVersion, String updateVersion) {
		super(context, refreshView, showLoading);
		this.gid = gid;
		this.currentVersion = currentVersion;
		this.updateVersion = updateVersion;
	}

	@Override
	public Data builder() {
		Data data = new Data();
		JSONObject reqBody = new JSONObject();
		// No request bean is used, so these three key strings are exactly the field names the
		// server receives.
		reqBody.put("gid", gid);
		reqBody.put("currentVersion", currentVersion);
		reqBody.put("updateVersion", updateVersion);
		data.setBody(reqBody);
		return data;
	}

	@Override
	public Data<Body> parser(String content) {
		return JSON.parseObject(content, new DownAppDataTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<Body> data, String error) {
	}

	@Override
	public String getCacheId() {
		// Null means this task supplies no cache key.
		return null;
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_DOWN_APP_DATA;
	}
}
