/*
 * Base activity that keeps every screen in the application's screen stack from onCreate to
 * onDestroy. It also makes the newest screen the single receiver of download-state callbacks. That
 * receiver slot in DownChangeReceiver is one static field, so each onCreate takes it over. The
 * click and download callbacks are empty, so subclasses override only the ones they use.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;

/**
 * Activity基类: 加入Activity栈, 接收点击和下载状态回调
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener, DownChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalApplication.screenManager.pushActivity(this);
		DownChangeReceiver.downListener = this;
	}

	@Override
	protected void onDestroy() {
		// Clear the slot only if this activity still owns it, so destroying an older screen does
		// not remove a newer screen's registration.
		if (DownChangeReceiver.downListener == this) {
			DownChangeReceiver.downListener = null;
		}
		GlobalApplication.screenManager.popActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDownCreat(String pkg) {
	}

	@Override
	public void onDownConnect(String pkg) {
	}

	@Override
	public void onDownStart(String pkg) {
	}

	@Override
	public void onDownProcessing(String pkg, long downloaded, long total, long speed) {
	}

	@Override
	public void onDownPause(String pkg) {
	}

	@Override
	public void onDownWait(String pkg) {
	}

	@Override
	public void onDownSuccess(String pkg) {
	}

	@Override
	public void onDownFailed(String pkg) {
	}

	@Override
	public void onDownDelete(String pkg) {
	}

	@Override
	public void onInstallSuccess(String pkg) {
	}
}
