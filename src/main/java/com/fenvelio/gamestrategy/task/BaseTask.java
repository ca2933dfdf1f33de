/*
 * Base for server calls as AsyncTasks. onPreExecute shows loading UI, and doInBackground adds the
 * session header to builder()'s request and POSTs it as JSON. It then parses the reply with
 * parser() and caches successful replies. onPostExecute hides the loading UI and calls onPost with
 * success true exactly when a parsed result came back. The error field is written in the
 * background and read on the main thread afterwards.
 */
package com.fenvelio.gamestrategy.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.Head;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.CacheDao;
import unnamed.SessionHolder;

/**
 * 网络请求任务基类: 把builder()的报文(带会话标识)以JSON POST到getServerUrl(), 用parser()解析响应,
 * getCacheId()不为空时把成功的响应缓存到CacheDao, 最后在主线程回调onPost。
 * 请求期间显示传入的加载视图或加载对话框。
 */
public abstract class BaseTask<T extends Data<?>> extends AsyncTask<Void, Void, T> {

	private static final String TAG = "BaseTask";

	private Context context;
	private View loadingView;
	private boolean showLoading;
	private Dialog loadingDialog;
	/**
	 * Raw response or exception text from a failed run; stays null after a success.
	 */
	private String error;

	public BaseTask(Context context, View loadingView, boolean showLoading) {
		this.context = context;
		this.loadingView = loadingView;
		this.showLoading = showLoading;
	}

	/** 请求报文 */
	public abstract Data builder();

	/** 解析响应 */
	public abstract T parser(String json);

	/** 请求结束: success为true时data及其head不为空 */
	public abstract void onPost(boolean success, T data, String error);

	/** 缓存标识, null不缓存 */
	public abstract String getCacheId();

	public abstract String getServerUrl();

	@Override
	protected void onPreExecute() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		if (showLoading) {
			// The dialog is dismissed in onPostExecute only; a cancelled task never reaches that
			// step.
			loadingDialog = CommonUtility.showLoadingDialog(context, null, true, null);
		}
	}

	@Override
	protected T doInBackground(Void... params) {
		try {
			Data request = builder();
			Head head = new Head();
			// Session id from preferences, or an empty string before any session is saved.
			head.setI(PreferenceUtils.getStringValue(SessionHolder.sessionKey, ""));
			request.setHead(head);
			String url = getServerUrl();
			String json = post(url, JSON.toJSONString(request));
			BDebug.d(TAG, url + " -> " + json);
			T data = parser(json);
			// A reply that does not parse into data with a head counts as a failure, and the raw
			// JSON becomes the error text.
			if (data == null || data.getHead() == null) {
				error = json;
				return null;
			}
			String cacheId = getCacheId();
			// Only replies whose head status is 200 are cached, keyed by the cache id plus the
			// URL.
			if (cacheId != null && data.getHead().getSt() == 200) {
				CacheDao cache = CacheDao.getInstance();
				// Inserts the first time and overwrites later, so each key keeps one entry.
				if (TextUtils.isEmpty(cache.loadCache(cacheId, url))) {
					cache.insertCache(cacheId, url, json);
				} else {
					cache.updateCache(cacheId, url, json);
				}
			}
			return data;
		} catch (Exception e) {
			error = e.toString();
			BDebug.d(TAG, error);
			return null;
		}
	}

	/**
	 * Sends body as UTF-8 JSON with 10 s connect and 20 s read timeouts and reads the whole reply
	 * as UTF-8; an error status makes getInputStream throw, which doInBackground turns into a
	 * failure.
	 */
	private static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// The connection is released even when writing or reading throws.
			connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(T data) {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		onPost(data != null, data, error);
	}
}
