/*
 * Receiver that routes download broadcasts and install events to three static listener slots. Each
 * slot is read once per broadcast and swapped for a no-op listener when null, so callees can call
 * all three blindly. Install events update matching DownloadInfo entries and call onInstallSuccess
 * directly. Any other broadcast is chosen by its flag extra and handed to DownloadNotifier
 * together with the three listeners, after broadcasts for tasks that no longer exist are dropped.
 */
package com.fenvelio.gamestrategy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.util.CommonUtility;

import unnamed.DownloadInfo;
import unnamed.DownloadNotifier;

/**
 * 下载状态广播接收, 转给当前注册的监听
 * 下载状态(DownloadManagerActivity.ACTION_DOWNLOAD_STATE)与控制(DOWNLOAD_ACTION)交给DownloadNotifier,
 * 应用安装完成(PACKAGE_ADDED, DownloadService注册)通知onInstallSuccess
 */
public class DownChangeReceiver extends BroadcastReceiver {

	/** 列表页的监听 */
	public static DownChangeListener downChangeListener;
	/** 当前Activity的监听 */
	public static DownChangeListener downListener;
	/** 搜索页的监听 */
	public static DownChangeListener searchListener;

	/** 没有注册监听的位置用它代替, DownloadNotifier不检查null */
	private static final DownChangeListener NONE = new DownChangeListener() {
		public void onDownCreat(String pkg) {
		}

		public void onDownConnect(String pkg) {
		}

		public void onDownStart(String pkg) {
		}

		public void onDownProcessing(String pkg, long downloaded, long total, long speed) {
		}

		public void onDownPause(String pkg) {
		}

		public void onDownWait(String pkg) {
		}

		public void onDownSuccess(String pkg) {
		}

		public void onDownFailed(String pkg) {
		}

		public void onDownDelete(String pkg) {
		}

		public void onInstallSuccess(String pkg) {
		}
	};

	private static DownChangeListener orNone(DownChangeListener listener) {
		return listener != null ? listener : NONE;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Snapshot of the slots, so a slot cleared during dispatch does not cause a null call.
		DownChangeListener listPageListener = orNone(downChangeListener);
		DownChangeListener activityListener = orNone(downListener);
		DownChangeListener searchPageListener = orNone(searchListener);
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// The scheme-specific part of the package: URI is the installed package name.
			String pkg = intent.getData().getSchemeSpecificPart();
			// Every matching entry is updated, so duplicate entries for one package all receive
			// state 4.
			for (DownloadInfo info : GlobalApplication.downloadInfos) {
				if (pkg.equals(info.getPackageName())) {
					info.setState(4);
				}
			}
			listPageListener.onInstallSuccess(pkg);
			activityListener.onInstallSuccess(pkg);
			searchPageListener.onInstallSuccess(pkg);
			return;
		}
		String flag = intent.getStringExtra("flag");
		String uuid = intent.getStringExtra("uuid");
		String pkg = intent.getStringExtra("packageName");
		// 任务已删除后还在路上的广播不再处理
		if (uuid != null && (GlobalApplication.downloadTaskManager == null || GlobalApplication.downloadTaskManager.getTask(uuid) == null)) {
			return;
		}
		if ("create".equals(flag)) {
			DownloadNotifier.notifyCreate(uuid, pkg, listPageListener, activityListener, searchPageListener);
		} else if ("wait".equals(flag)) {
			DownloadNotifier.notifyWait(uuid, pkg, listPageListener, activityListener, searchPageListener);
		} else if ("connect".equals(flag)) {
			DownloadNotifier.notifyConnect(uuid, pkg, listPageListener, activityListener, searchPageListener);
		} else if ("process".equals(flag)) {
			// Missing extras read as 0 downloaded, total 1 and speed 0.
			DownloadNotifier.notifyProgress(uuid, pkg, intent.getLongExtra("downloaded", 0),
					intent.getLongExtra("total", 1), intent.getLongExtra("speed", 0), listPageListener, activityListener, searchPageListener, context);
		} else if ("success".equals(flag)) {
			DownloadNotifier.notifySuccess(uuid, pkg, listPageListener, activityListener, searchPageListener, context);
		} else if ("fail".equals(flag)) {
			// 没有uuid时(网络不可用)任务未建立, 只提示原因
			CommonUtility.showToast(context, intent.getStringExtra("reason"));
			// The reason toast above is shown either way; only failures of an existing task reach
			// the notifier.
			if (uuid != null) {
				DownloadNotifier.notifyFailed(uuid, pkg, listPageListener, activityListener, searchPageListener, context);
			}
		} else if ("pause".equals(flag)) {
			DownloadNotifier.notifyPause(uuid, pkg, listPageListener, activityListener, searchPageListener, context);
		} else if ("start".equals(flag)) {
			DownloadNotifier.resumeTask(uuid, pkg, listPageListener, activityListener, searchPageListener, context);
		} else if ("delete".equals(flag)) {
			DownloadNotifier.notifyDelete(uuid, pkg, listPageListener, activityListener, searchPageListener, context);
		}
	}
}
