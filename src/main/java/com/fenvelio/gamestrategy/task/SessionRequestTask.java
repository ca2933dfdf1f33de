/*
 * Opens a session by describing the device and the app to the server. builder collects device
 * identifiers, network type, model, screen size and CPU into a Device. The package name, version
 * code and name, and the channel from the manifest metadata go into a Bizinfo, and both are sent
 * in a LoginReqBody. The reply is parsed as Data<LoginRespBody> through SessionTypeRef, and the
 * cache id is the fixed "-1".
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.Bizinfo;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.Device;
import com.fenvelio.gamestrategy.bean.LoginReqBody;
import com.fenvelio.gamestrategy.bean.LoginRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import unnamed.SessionTypeRef;

/**
 * session请求任务
 * 
 */
public class SessionRequestTask extends BaseTask<Data<LoginRespBody>> {

	private Context context;

	public SessionRequestTask(Context context, View refreshView, boolean showLoading) {
		super(context, refreshView, showLoading);
		this.context = context;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		LoginReqBody reqBody = new LoginReqBody();

		// This helper is built from the application context; the version lines below call
		// getInstance with the context passed in instead.
		MobileDeviceUtil deviceUtils = MobileDeviceUtil.getInstance(this.context.getApplicationContext());
		Device device = new Device();
		// The device id comes from preferences, not from the helper that supplies the other
		// identifiers.
		device.setDeviceid(PreferenceUtils.getDeviceId(context));
		device.setImei(deviceUtils.getImei());
		device.setMac(deviceUtils.getMacAddress());
		device.setImsi(deviceUtils.getMobileImsi());
		device.setMobile(deviceUtils.getPhoneNum());
		device.setNetType(MobileDeviceUtil.getNetType(context));
		// The OS is sent as the fixed text "Android".
		device.setOs("Android");
		device.setModelNo(deviceUtils.getMobileModel());
		// Width and height are joined with "*", e.g. 1080 by 1920 gives "1080*1920".
		device.setResolution(deviceUtils.getScreenWidth() + "*" + deviceUtils.getScreenHeight());
		device.setCpu(MobileDeviceUtil.getCpuName());
		reqBody.setDevice(device);

		Bizinfo bizInfo = new Bizinfo();
		bizInfo.setSource("client");
		bizInfo.setCurpkg(this.context.getPackageName());
		bizInfo.setVersionCode(MobileDeviceUtil.getInstance(context).getVersonCode());
		bizInfo.setVersionName(MobileDeviceUtil.getInstance(context).getVersonName());
		// The channel string resource names the metadata key to look up; the value found under
		// that key is what is sent as the channel.
		bizInfo.setChannel(CommonUtility.getMetaDataValue(context, context.getString(R.string.mainfest_channel)));
		reqBody.setBizInfo(bizInfo);
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<LoginRespBody> parser(String content) {
		return JSON.parseObject(content, new SessionTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<LoginRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		return "-1";
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_SESSION;
	}
}
