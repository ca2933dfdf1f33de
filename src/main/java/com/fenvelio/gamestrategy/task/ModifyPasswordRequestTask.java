/*
 * Sends a password change made of the old password, the new one and its repeat. builder fills
 * those three fields of a RegisterReqBody and sets no login name, and parser reads the reply as
 * Data<Body> through ModifyPasswordTypeRef. getCacheId returns null.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.RegisterReqBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.ModifyPasswordTypeRef;

public class ModifyPasswordRequestTask extends BaseTask<Data<Body>> {

	private Context context;
	private String oldPwd;
	private String pwd;
	private String confirmPwd;

	public ModifyPasswordRequestTask(Context context, View refreshView, boolean showLoading, String oldPwd, String pwd, String confirmPwd) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.oldPwd=oldPwd;
		this.pwd = pwd;
		this.confirmPwd=confirmPwd;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		// All three values are passed through as given; nothing here checks that pwd and
		// confirmPwd match or that any is non-empty, so any such check lies outside this task.
		RegisterReqBody reqBody = new RegisterReqBody();
		reqBody.setOldpwd(oldPwd);
		reqBody.setPwd(pwd);
		reqBody.setConfirmpwd(confirmPwd);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<Body> parser(String content) {
		return JSON.parseObject(content, new ModifyPasswordTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<Body> data, String error) {
	}

	@Override
	public String getCacheId() {
		return null;
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_MODI_PWD;
	}
}
