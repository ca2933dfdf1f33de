package com.fenvelio.gamestrategy.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
