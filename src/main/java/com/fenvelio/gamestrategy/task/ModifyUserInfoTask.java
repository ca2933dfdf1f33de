/*
 * Sends edited user details. builder wraps the given UserInfo in a UserLoginRespBody, the same
 * type the reply is parsed into through ModifyUserInfoTypeRef, so request and reply share one
 * shape. getServerUrl points at the modify-user-info endpoint and getCacheId returns null.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.ModifyUserInfoTypeRef;

public class ModifyUserInfoTask extends BaseTask<Data<UserLoginRespBody>> {

	private Context context;
	private UserInfo userInfo;

	public ModifyUserInfoTask(Context context, View refreshView, boolean showLoading, UserInfo userInfo) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.userInfo = userInfo;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		// A response-body class serves as the request body here; the UserInfo is set as handed in,
		// and a null userInfo is set just the same.
		UserLoginRespBody reqBody = new UserLoginRespBody();
		reqBody.setUserInfo(userInfo);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<UserLoginRespBody> parser(String content) {
		return JSON.parseObject(content, new ModifyUserInfoTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<UserLoginRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		return null;
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE +IApiUrl.URL_MODI_USERINFO;
	}
}
