/*
 * Gives device and app information through a process-wide singleton bound to the application
 * context. Screen metrics are read fresh on each call, so they follow rotation. Package info is
 * looked up again on each call, with an empty PackageInfo as fallback. The four device-identifier
 * getters catch any exception and return "" instead. getNetType and getCpuName are static and need
 * no instance.
 */
package com.fenvelio.gamestrategy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 终端信息: 屏幕、版本、网络、硬件标识
 */
public class MobileDeviceUtil {

	private static MobileDeviceUtil instance;

	private Context context;

	private MobileDeviceUtil(Context context) {
		// The application context is kept, so the singleton holds no Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * synchronized makes concurrent first calls create a single instance; the context argument of
	 * any later call is ignored.
	 */
	public static synchronized MobileDeviceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new MobileDeviceUtil(context);
		}
		return instance;
	}

	private DisplayMetrics getMetrics() {
		// widthPixels and heightPixels swap with orientation, which is why the window managers
		// compare the two sides.
		return context.getResources().getDisplayMetrics();
	}

	public int getScreenWidth() {
		return getMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getMetrics().heightPixels;
	}

	public float getScreenDensity() {
		return getMetrics().density;
	}

	public int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			// On lookup failure a blank PackageInfo is returned, so getVersonCode gives 0 and
			// getVersonName gives null.
			return new PackageInfo();
		}
	}

	public int getVersonCode() {
		return getPackageInfo().versionCode;
	}

	public String getVersonName() {
		return getPackageInfo().versionName;
	}

	public String getMobileModel() {
		return Build.MODEL;
	}

	private TelephonyManager getTelephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 无权限或无此信息时返回空串 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getImei() {
		try {
			// Appending "" turns a null id into the text "null", so this getter returns "" only
			// when an exception is thrown; getMobileImsi, getPhoneNum and getMacAddress work the
			// same way.
			return getTelephony().getDeviceId() + "";
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getMobileImsi() {
		try {
			return getTelephony().getSubscriberId() + "";
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getPhoneNum() {
		try {
			return getTelephony().getLine1Number() + "";
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	public String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress() + "";
		} catch (Exception e) {
			return "";
		}
	}

	/** 网络类型: wifi, mobile 或空串(无网络) */
	public static String getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the result is ""; any type other than Wi-Fi, such as ethernet, is
		// reported as "mobile".
		if (info == null) {
			return "";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** /proc/cpuinfo 中的处理器名称 */
	public static String getCpuName() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// The first line starting with either key wins, and the text after its first
					// colon is trimmed. For example, "Hardware\t: ABC" gives "ABC". A line with no
					// colon gives indexOf -1, so substring(0) returns the whole trimmed line.
					if (line.startsWith("Hardware") || line.startsWith("model name")) {
						return line.substring(line.indexOf(':') + 1).trim();
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "" comes back when no line matches or the file cannot be read.
		return "";
	}
}
