/*
 * Searches guides by keyword. builder puts the search word in a CategoryAppsReqBody with no pager,
 * so a request carries no page number. The reply is parsed as Data<NewGuideRespBody>, the same
 * type the category list returns, and getCacheId returns null.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.CategoryAppsReqBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.SearchTypeRef;

public class SearchRequestTask extends BaseTask<Data<NewGuideRespBody>> {

	private Context context;
	private String searchWord;

	public SearchRequestTask(Context context, View refreshView, boolean showLoading, String searchWord) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.searchWord = searchWord;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		CategoryAppsReqBody reqBody = new CategoryAppsReqBody();
		// The word is sent as given; a null or empty word is not filtered out here.
		reqBody.setSearchWord(searchWord);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<NewGuideRespBody> parser(String content) {
		return JSON.parseObject(content, new SearchTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<NewGuideRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		return null;
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_SEARCH;
	}
}
