/*
 * Fetches one list of guides chosen by categoryId, which doubles as a mode selector. getServerUrl
 * maps "-2" to the wap game list, "-1" to new guides, "0" to guess-you-like and any other value to
 * the category app list. builder sends a body with the category id and a 40-item page for every
 * value except "-1" and "0", so "-2" gets one too. The categoryId is also the cache id.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.CategoryAppsReqBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.bean.Pager;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.NewStrategyTypeRef;

public class NewStrategyRequestTask extends BaseTask<Data<NewGuideRespBody>> {

	private Context context;
	private String categoryId;
	private int currentPage;

	public NewStrategyRequestTask(Context context, View refreshView, boolean showLoading, String categoryId, int currentPage) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.categoryId = categoryId;
		this.currentPage = currentPage;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		// "-1" (new guides) and "0" (guess you like) send no body
		if (!"-1".equals(this.categoryId)&&!"0".equals(this.categoryId)) {
			CategoryAppsReqBody reqBody = new CategoryAppsReqBody();
			reqBody.setCategoryId(categoryId);
			Pager pager = new Pager();
			pager.setCurrentPage(currentPage);
			// Page size is fixed at 40, so each request asks for 40 entries and currentPage picks
			// which block.
			pager.setPageSize(40);
			reqBody.setPager(pager);
			data.setBody(reqBody);
		}

		return data;
	}

	@Override
	public Data<NewGuideRespBody> parser(String content) {
		return JSON.parseObject(content, new NewStrategyTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<NewGuideRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		// The cache id leaves out currentPage, so every page of one category shares a key, e.g.
		// "5" for both page 1 and page 2 of category "5".
		return this.categoryId;
	}

	@Override
	public String getServerUrl() {
		// Checks run in order "-2", "-1", "0", then the default; e.g. "7" falls through to the
		// category apps URL, and so does a null id, which equals none of them.
		return "-2".equals(this.categoryId) ? (IApiUrl.URL_BASE + IApiUrl.URL_WAP_GAMELIST) : ("-1".equals(this.categoryId) ? IApiUrl.URL_BASE + IApiUrl.URL_NEWGUIDE : ("0".equals(this.categoryId) ? IApiUrl.URL_BASE + IApiUrl.URL_GUESS_LIKE : IApiUrl.URL_BASE + IApiUrl.URL_CATEGORY_APPS));
	}
}
