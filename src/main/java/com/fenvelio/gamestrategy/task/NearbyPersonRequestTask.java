/*
 * Asks for users near the device for one game. builder first refreshes the saved coordinates from
 * the latest network fix, or the GPS fix when the network has none, then sends the game id with
 * longitude as X and latitude as Y, both read back from preferences. Reading them back means the
 * request always carries some position, "0" when none was ever stored. The reply is parsed as
 * Data<NearByUserRespBody> and the cache id is the fixed "-1".
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FloatDataCollect;
import com.fenvelio.gamestrategy.bean.NearByUserRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import unnamed.NearbyPersonTypeRef;

public class NearbyPersonRequestTask extends BaseTask<Data<NearByUserRespBody>> {

	private Context context;
	private String gameId;

	public NearbyPersonRequestTask(Context context, View refreshView, boolean showLoading, String gameId) {
		super(context, refreshView, showLoading);
		this.context = context;
		this.gameId = gameId;
	}

	@Override
	public Data builder() {
		// The returned instance is discarded; the call is made before the static setStringValue
		// and getStringValue calls below.
		PreferenceUtils.getInstance(this.context.getApplicationContext());
		// 手机最近的位置(网络或GPS), 没有时沿用保存的位置
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// getLastKnownLocation returns a cached fix without asking for a new one, and null when
		// the provider has none.
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location != null) {
			// Coordinates are stored as decimal strings, e.g. a longitude of 116.4 is saved as
			// "116.4".
			PreferenceUtils.setStringValue("longitude", String.valueOf(location.getLongitude()));
			PreferenceUtils.setStringValue("latitude", String.valueOf(location.getLatitude()));
		}
		Data data = new Data();
		FloatDataCollect reqBody = new FloatDataCollect();
		reqBody.setGid(gameId);
		// X carries longitude and Y latitude; with no fix ever stored, both default to "0".
		reqBody.setX(PreferenceUtils.getStringValue("longitude", "0"));
		reqBody.setY(PreferenceUtils.getStringValue("latitude", "0"));
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<NearByUserRespBody> parser(String content) {
		return JSON.parseObject(content, new NearbyPersonTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<NearByUserRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		return "-1";
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_ROUND_USER;
	}
}
