/*
 * Sends a third-party login profile (nickname, photo, bound account and sex) plus the device phone
 * number to the bind-account endpoint, and parses the reply as Data of UserLoginRespBody. The
 * constructor only stores the profile. builder assembles the request body when it runs, and reads
 * the phone number at that point. parser decodes the JSON reply through a type reference. No cache
 * id is given and onPost is empty.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ThirdLoginReqBody;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import unnamed.ThirdLoginTypeRef;

/*******************************************************************************
 * Description: 第三方登录请求 
 *
 ******************************************************************************/
public class ThirdLoginRequestTask extends BaseTask<Data<UserLoginRespBody>> {
    private Context context;

	private String nickname;

	private String photo;

	private String bindAccount;

	private String sex;

	public ThirdLoginRequestTask(Context context, View loading, boolean isAnim,
                                 String nickname, String photo, String bindAccount, String sex) {
        super(context, loading, isAnim);
        this.context = context;
        this.nickname = nickname;
        this.photo = photo;
        this.bindAccount = bindAccount;
        this.sex = sex;
	}

    @Override
	public Data builder() {
		Data requestData = new Data();
		ThirdLoginReqBody requestBody = new ThirdLoginReqBody();
		requestBody.setNickname(nickname);
		requestBody.setPhoto(photo);
		requestBody.setBindAccount(bindAccount);
		// Sex is sent as a code: exactly "m" becomes "1", and anything else, including null or
		// "M", becomes "0".
		if ("m".equals(sex)) {
			requestBody.setSex("1");
		} else {
			requestBody.setSex("0");
		}

        //获取电话号码
        String phoneNum = MobileDeviceUtil.getInstance(context.getApplicationContext()).getPhoneNum();
        requestBody.setMobile(phoneNum);

		requestData.setBody(requestBody);
		return requestData;
	}

    @Override
	public Data<UserLoginRespBody> parser(String data) {
		// The type reference keeps the generic Data of UserLoginRespBody type for fastjson; it is
		// given this task.
		return JSON.parseObject(data,
				new ThirdLoginTypeRef(this));
	}

    @Override
    public String getCacheId() {
        // A null cache id, unlike the "-1" used by the share content task.
        return null;
    }

    @Override
    public String getServerUrl() {
        return IApiUrl.URL_BASE + IApiUrl.URL_BIND_ACCOUNT_REG;
    }

    @Override
    public void onPost(boolean isSucc, Data<UserLoginRespBody> t, String msg) {
	}

}
