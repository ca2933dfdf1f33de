/*
 * Sends a login with a name and password. builder puts both into a RegisterReqBody, the same body
 * type the register and change-password tasks fill with other fields, and parser reads the reply
 * as Data<UserLoginRespBody> through LoginTypeRef. getServerUrl points at the login endpoint and
 * getCacheId returns null.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.RegisterReqBody;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.LoginTypeRef;

public class LoginRequestTask extends BaseTask<Data<UserLoginRespBody>> {

	private Context context;
	private String loginName;
	private String pwd;

	public LoginRequestTask(Context context, View refreshView, boolean showLoading, String loginName, String pwd) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.loginName=loginName;
		this.pwd = pwd;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		// Only loginName and pwd are set on the body; its other fields keep the bean's defaults.
		RegisterReqBody reqBody = new RegisterReqBody();
		reqBody.setLoginName(loginName);
		reqBody.setPwd(pwd);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<UserLoginRespBody> parser(String content) {
		return JSON.parseObject(content, new LoginTypeRef(this));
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
		return IApiUrl.URL_BASE + IApiUrl.URL_LOGIN;
	}
}
