/*
 * Registers an account. builder fills a RegisterReqBody with the login name, password and integer
 * type and marks the source as "client", the same source value the session task sends. The reply
 * is parsed into Data<UserLoginRespBody>, the same type a login returns. getCacheId returns null.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.RegisterReqBody;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.RegisterTypeRef;

public class RegisterRequestTask extends BaseTask<Data<UserLoginRespBody>> {

	private Context context;
	private String loginName;
	private String pwd;
	private int type;

	public RegisterRequestTask(Context context, View refreshView, boolean showLoading, String loginName, String pwd, int type) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.loginName=loginName;
		this.pwd = pwd;
		this.type=type;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		RegisterReqBody reqBody = new RegisterReqBody();
		reqBody.setLoginName(loginName);
		reqBody.setPwd(pwd);
		// type is passed through unchecked; this task gives its values no meaning of its own.
		reqBody.setType(type);
		reqBody.setSource("client");
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<UserLoginRespBody> parser(String content) {
		return JSON.parseObject(content, new RegisterTypeRef(this));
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
		return IApiUrl.URL_BASE + IApiUrl.URL_REGISTER;
	}
}
