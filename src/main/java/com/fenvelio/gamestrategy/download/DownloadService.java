/*
 * Service that holds the app-wide download task manager and, while it runs, listens for app
 * installs through a receiver that it registers in onCreate and removes in onDestroy.
 */
package com.fenvelio.gamestrategy.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;

import unnamed.DownloadTaskManager;

/**
 * 下载服务: 创建下载任务管理(GlobalApplication.downloadTaskManager)并恢复保存的任务, 应用界面关闭后下载继续;
 * 运行时接收应用安装完成的广播
 */
public class DownloadService extends Service {

	private DownChangeReceiver installReceiver = new DownChangeReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		// Only created when missing, so a restarted service keeps an existing manager.
		if (GlobalApplication.downloadTaskManager == null) {
			GlobalApplication.downloadTaskManager = new DownloadTaskManager(getApplicationContext());
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a package: URI, so without this scheme the filter would
		// not match them.
		filter.addDataScheme("package");
		registerReceiver(installReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(installReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
}
