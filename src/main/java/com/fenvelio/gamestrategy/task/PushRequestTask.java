/*
 * Asks for push messages for the games recorded in GlobalApplication.prefMap. builder collects the
 * map's values, skipping "-1", into a gid list. The body is sent even when the map is null or
 * empty, then with no gid list set. The reply is parsed as Data<PushRespBody> and the cache id is
 * the fixed "-1".
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.PushReqBody;
import com.fenvelio.gamestrategy.bean.PushRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.PushTypeRef;

public class PushRequestTask extends BaseTask<Data<PushRespBody>> {

	private Context context;

	public PushRequestTask(Context context, View refreshView, boolean showLoading) {
		super(context, refreshView, showLoading);
		this.context = context;
	}

	@Override
	public Data builder() {
		Data data = new Data();

		PushReqBody reqBody = new PushReqBody();
		// prefMap is static shared state read as it stands at build time; its keys serve only to
		// look up their values.
		Map<String, String> gids = GlobalApplication.prefMap;
		if (gids != null && !gids.isEmpty()) {
			Iterator<String> it = gids.keySet().iterator();
			List<String> gidList = new ArrayList<String>();
			String key = "";
			String value = "";
			// "-1" marks an entry without a game id
			while (it.hasNext()) {
				key = it.next();
				// Reads through prefMap again rather than gids; both name the same map here.
				// Example: values {"a":"12","b":"-1"} give the list ["12"], and two keys both
				// mapped to "12" would add "12" twice, since duplicates are kept.
				value = GlobalApplication.prefMap.get(key);
				if (!"-1".equals(value))
					gidList.add(value);
			}
			reqBody.setGids(gidList);
		}
		data.setBody(reqBody);

		return data;
	}

	@Override
	public Data<PushRespBody> parser(String content) {
		return JSON.parseObject(content, new PushTypeRef(this));
	}

	@Override
	public void onPost(boolean success, Data<PushRespBody> data, String error) {
	}

	@Override
	public String getCacheId() {
		return "-1";
	}

	@Override
	public String getServerUrl() {
		return IApiUrl.URL_BASE + IApiUrl.URL_PUSH;
	}
}
