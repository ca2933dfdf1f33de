/*
 * Fetches the guides for one game's column. builder puts only the gid into a GameColumnReqBody.
 * The offline flag chosen at construction switches just the endpoint, so the body is the same in
 * both modes. The reply is parsed into Data<GuidePageRespBody> through GameColumnTypeRef and
 * cached under the gid.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GameColumnReqBody;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.GameColumnTypeRef;

/**
 * 游戏专栏攻略请求: 平时取板块新攻略, 离线时取全部攻略
 */
public class GameColumnRequestTask extends BaseTask<Data<GuidePageRespBody>> {

	private Context context;
	private String gid;
	private boolean offline;

	public GameColumnRequestTask(Context context, View refreshView, boolean showLoading, String gid, boolean offline) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.gid = gid;
		this.offline = offline;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		GameColumnReqBody reqBody = new GameColumnReqBody();
		reqBody.setGid(gid);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<GuidePageRespBody> parser(String content) {
		return JSON.parseObject(content, new GameColumnTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<GuidePageRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		// 离线攻略按gid缓存, 无网时由CacheDao.loadCache(gid, 离线地址)读出
		return this.gid;
	}

	@Override
	public String getServerUrl() {
		// For example, offline=true posts to URL_BASE+URL_GUIDE_OFFLINE and offline=false to
		// URL_BASE+URL_GUIDE_BOARD. Both modes give the same gid as cache id, so the stored entry
		// must be told apart by URL.
		return offline ? IApiUrl.URL_BASE + IApiUrl.URL_GUIDE_OFFLINE : IApiUrl.URL_BASE + IApiUrl.URL_GUIDE_BOARD;
	}
}
