package com.fenvelio.gamestrategy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvelio.gamestrategy.download.DownChangeListener;

/**
 * 下载状态广播接收, 转给当前注册的监听
 */
public class DownChangeReceiver extends BroadcastReceiver {

	/** 列表页的监听 */
	public static DownChangeListener downChangeListener;
	/** 当前Activity的监听 */
	public static DownChangeListener downListener;
	/** 搜索页的监听 */
	public static DownChangeListener searchListener;

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
