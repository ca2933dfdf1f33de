/*
 * Requests a gift code for one gift id. builder sends only that id in a GetGiftCodeReqBody. type
 * never enters the body; it only chooses the endpoint in getServerUrl. The reply is parsed into
 * Data<GetGiftCodeBody> through GetGiftCodeTypeRef, and no cache id is given.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GetGiftCodeBody;
import com.fenvelio.gamestrategy.bean.GetGiftCodeReqBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.GetGiftCodeTypeRef;

/**
 * 礼包码请求: type为1时淘号（礼包已领完）, 否则领取; id为礼包id
 */
public class GetGiftCodeRequestTask extends BaseTask<Data<GetGiftCodeBody>> {

	private Context context;
	private String id;
	private int type;

	public GetGiftCodeRequestTask(Context context, View refreshView, boolean showLoading, String id, int type) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.id = id;
		this.type = type;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		GetGiftCodeReqBody reqBody = new GetGiftCodeReqBody();
		reqBody.setId(id);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<GetGiftCodeBody> parser(String content) {
		return JSON.parseObject(content, new GetGiftCodeTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<GetGiftCodeBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		return null;
	}

	@Override
	public String getServerUrl() {
		// type 1 goes to URL_WASH_PACK. Any other value, whether 0, 2 or negative, falls to
		// URL_GET_PACK.
		return type == 1 ? (IApiUrl.URL_BASE + IApiUrl.URL_WASH_PACK) : (IApiUrl.URL_BASE + IApiUrl.URL_GET_PACK);
	}
}
