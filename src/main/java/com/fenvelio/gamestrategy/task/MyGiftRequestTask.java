/*
 * Serves two calls with one task: listing the user's gifts and deleting some of them. A non-empty
 * packs list selects deletion, and builder and getServerUrl each test it the same way, so the body
 * and the endpoint match as long as the list is not changed between the two calls. Both replies
 * are parsed as Data<AllPackRespBody> through MyGiftTypeRef.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.AllPackRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.DeleteMyGiftReqBody;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import java.util.List;

import unnamed.MyGiftTypeRef;

public class MyGiftRequestTask extends BaseTask<Data<AllPackRespBody>> {

	private Context context;
	private List<Pack> packs;

	public MyGiftRequestTask(Context context, View refreshView, boolean showLoading, List<Pack> packs) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.packs = packs;
	}

	@Override
	public Data builder() {
		// For a null or empty packs list the Data goes out with no body set.
		Data data = new Data();

		// with packs given, the request deletes them; otherwise it lists my gifts
		if (this.packs!=null&&packs.size()>0) {
			DeleteMyGiftReqBody reqBody = new DeleteMyGiftReqBody();
			reqBody.setPackCodeIds(this.packs);
			data.setBody(reqBody);
		}

		return data;
	}

	@Override
	public Data<AllPackRespBody> parser(String content) {
		return JSON.parseObject(content, new MyGiftTypeRef(this));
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
		// Must keep the same test as builder: a list of two packs gives the delete-pack URL, while
		// null or an empty list gives the my-gift URL.
		return this.packs!=null&&packs.size()>0?(IApiUrl.URL_BASE + IApiUrl.URL_DEL_PACK):(IApiUrl.URL_BASE + IApiUrl.URL_MY_GIFT);
	}
}
