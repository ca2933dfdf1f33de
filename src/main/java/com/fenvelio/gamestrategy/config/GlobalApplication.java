/*
 * Sets up process-wide state when the application starts. onCreate turns string resources into the
 * isDebug and isProduce flags and may override the server and MQTT addresses. It then initializes
 * the DAOs and preferences, and outside debug builds installs the crash handler and sends saved
 * crash logs. Last, it creates the shared static collections that other classes read and write.
 * getCacheDir is overridden so callers get the external cache directory whenever one is available.
 */
package com.fenvelio.gamestrategy.config;

import android.app.Application;
import android.app.NotificationManager;
import android.text.TextUtils;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.CrashHandler;
import com.fenvelio.gamestrategy.util.CrashSend;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ScreenManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CacheDao;
import unnamed.DownloadInfo;
import unnamed.DownloadTaskDao;
import unnamed.DownloadTaskManager;
import unnamed.GameListDao;
import unnamed.GuideClickRecorder;
import unnamed.LocalMessageDao;

/**
 * 全局变量
 * 
 */
public class GlobalApplication extends Application {
	/**
	 * 安装的游戏列表
	 */
	public static ArrayList<InstalledPkgs> installedList;
	/**
	 * 更新列表
	 */
	public static ArrayList<InstalledPkgs> updateList;
	/**
	 * 开关key
	 */
	public static Map<String, Boolean> switchMap;
	/**
	 * 系统相关字段key
	 */
	public static Map<String, String> prefMap;
	/**
	 * 前台应用的包名
	 */
	public static String topPackageName;
	public static ArrayList<InstalledPkgs> downloadList;
	public static DownloadTaskManager downloadTaskManager;
	/**
	 * 是否输入日志
	 */
	public static boolean isDebug;
	/**
	 * 是否是生产产品
	 */
	public static boolean isProduce;
	/**
	 * Starts false and is not assigned in this class.
	 */
	public static boolean globalFlag;
	/**
	 * LinkedHashMap keeps entries in insertion order.
	 */
	public static LinkedHashMap<Integer, Integer> idMap;
	public static LinkedHashMap<Integer, Integer> indexMap;
	/**
	 * 各应用的下载信息(状态与任务)
	 */
	public static ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
	public static ScreenManager screenManager = null;
	public static NotificationManager notificationManager = null;


	@Override
	public File getCacheDir() {
		// This method is also what callers reach through the application's getCacheDir, so their
		// cache files go to external storage when it is present.
		File externalCacheDir = getApplicationContext().getExternalCacheDir();
		// 外部存储不可用时使用内部缓存目录
		if (externalCacheDir == null) {
			return super.getCacheDir();
		}
		return new File(externalCacheDir.getPath());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only the exact string "Y" enables the flag; an empty or any other value leaves it false.
		if ("Y".equals(getApplicationContext().getString(R.string.is_debug))) {
			isDebug = true;
		} else {
			isDebug = false;
		}
		if ("Y".equals(getApplicationContext().getString(R.string.is_produce))) {
			isProduce = true;
		} else {
			isProduce = false;
		}
		// 服务器与MQTT地址的设置, 为空时保留IApiUrl中的地址
		if (!TextUtils.isEmpty(getString(R.string.api_base))) {
			IApiUrl.URL_BASE = getString(R.string.api_base);
			// MQTT_HOST is replaced whenever api_base is non-empty, even if mqtt_host itself is
			// empty.
			IApiUrl.MQTT_HOST = getString(R.string.mqtt_host);
		}
		// These calls run before CrashHandler is installed, so a failure here is not handled by
		// it.
		GameListDao.init(getApplicationContext());
		CacheDao.init(getApplicationContext());
		DownloadTaskDao.init(getApplicationContext());
		GuideClickRecorder.init(getApplicationContext());
		LocalMessageDao.init(getApplicationContext());
		PreferenceUtils.getInstance(getApplicationContext());
		CommonUtility.checkService(getApplicationContext());
		if (!isDebug) {
			CrashHandler.getInstance().init(getApplicationContext());
			try {
				// An exception while sending is printed and swallowed, so startup goes on.
				new CrashSend(this).sendCrashlogs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		screenManager = ScreenManager.getScreenManager();
		// These static collections are created here, so they are null until onCreate runs, and
		// each process start replaces them with empty ones. downloadList, downloadTaskManager and
		// topPackageName are not set here and stay null until assigned.
		updateList = new ArrayList<>();
		switchMap = new HashMap<>();
		prefMap = new HashMap<>();
		installedList = new ArrayList<>();
		idMap = new LinkedHashMap<>();
		indexMap = new LinkedHashMap<>();

		// Looked up only while the field is null.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
	}
}
