package com.fenvelio.gamestrategy.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvelio.gamestrategy.config.GlobalApplication;

import unnamed.DownloadTaskManager;

/**
 * 下载服务: 创建下载任务管理(GlobalApplication.appInfo)并恢复保存的任务, 应用界面关闭后下载继续
 */
public class DownloadService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		if (GlobalApplication.appInfo == null) {
			GlobalApplication.appInfo = new DownloadTaskManager(getApplicationContext());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
