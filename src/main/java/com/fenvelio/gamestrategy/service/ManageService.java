/*
 * Service that runs a foreground-app monitor every 500 ms on a Timer thread while the service is
 * alive, starting at once in onCreate.
 */
package com.fenvelio.gamestrategy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

import unnamed.ForegroundAppMonitor;

/**
 * 后台服务：定时查看前台的应用，在开启了悬浮窗的游戏上显示、切换或关闭悬浮窗
 */
public class ManageService extends Service {

	/**
	 * 查看前台应用的间隔（毫秒）
	 */
	private static final long CHECK_PERIOD = 500;

	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		// 监视器在主线程创建，它的Handler把悬浮窗的操作交回主线程
		timer = new Timer();
		// First run is immediate (delay 0), then one run every CHECK_PERIOD.
		timer.schedule(new ForegroundAppMonitor(this), 0, CHECK_PERIOD);
	}

	@Override
	public void onDestroy() {
		// Stops further runs; without it the Timer thread would outlive the service.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
