/*
 * Loads one page of the gift list from URL_ALLPACK. builder nests the gid and a Pager into an
 * AllPackReqBody; the Pager holds the page number from the constructor and a fixed size of 40. The
 * reply is parsed into Data<AllPackRespBody> through GiftMainTypeRef. No cache id is given, so
 * every page is fetched from the server.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.AllPackReqBody;
import com.fenvelio.gamestrategy.bean.AllPackRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.Pager;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.GiftMainTypeRef;

/**
 * 礼包列表请求: gid为"-1"时取全部游戏的礼包, 每页40个
 */
public class GiftMainRequestTask extends BaseTask<Data<AllPackRespBody>> {

	private Context context;
	private String gid;
	private int currentPage;

	public GiftMainRequestTask(Context context, View refreshView, boolean showLoading, String gid, int currentPage) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.gid = gid;
		this.currentPage = currentPage;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		AllPackReqBody reqBody = new AllPackReqBody();
		reqBody.setGid(gid);
		Pager pager = new Pager();
		// The page number is passed through unchanged; the caller and the server decide whether
		// counting starts at 0 or 1.
		pager.setCurrentPage(currentPage);
		// The page size is fixed at 40 here, so page n+1 begins 40 items after page n.
		pager.setPageSize(40);
		reqBody.setPager(pager);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<AllPackRespBody> parser(String content) {
		return JSON.parseObject(content, new GiftMainTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<AllPackRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		return null;
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_ALLPACK;
	}
}
