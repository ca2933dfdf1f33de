/*
 * Wraps one SharedPreferences file, xyou_prefs, in static typed getters and setters. getInstance
 * must run first, because every other method reads the static prefs field it sets. The class also
 * stores the logged-in user's profile under fixed keys and reads it back into a UserInfo. It
 * writes and reads a small text file, under external storage or under the system root when no card
 * is mounted, that getDeviceId returns.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.fenvelio.gamestrategy.bean.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class PreferenceUtils {

	/**
	 * Stays null until getInstance is called; before that, every getter and setter throws
	 * NullPointerException.
	 */
	private static SharedPreferences prefs = null;

	/**
	 * 取得该工具类单例
	 * 
	 * @param context
	 */
	public static SharedPreferences getInstance(Context context) {
		if (prefs == null) {
			// The first context wins; later calls return the cached instance whatever context they
			// pass.
			prefs = context.getSharedPreferences("xyou_prefs",
					Context.MODE_PRIVATE);
		}
		return prefs;
	}

	/**
	 * 向preference中存入数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void setBooleanValue(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously; its boolean result is ignored here and in the other
		// setters.
		editor.commit();
	}

	/**
	 * 取得preference中存的数据
	 * 
	 * @param key
	 * @return
	 */
	public static boolean getBooleanValue(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
	/**
	 * 向preference中存入数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void setStringValue(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 取得preference中存的数据
	 * 
	 * @param key
	 * @return
	 */
	public static String getStringValue(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
	/**
	 * 向preference中存入数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void setIntValue(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * 取得preference中存的数据
	 * 
	 * @param key
	 * @return
	 */
	public static int getIntValue(String key, int defaultValue) {
		return prefs.getInt(key,defaultValue);
	}

	/**
	 * 存放通行证用户信息
	 * 
	 * @param user
	 */
	public static void setUserValue(UserInfo user, String pwd, boolean isLoginSuc) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("hasLogin", isLoginSuc);
		editor.putString("userName", user.getLoginName());
		// 密码不存在手机上(以前存下的也删掉)
		editor.remove("password");
		editor.putString("photoUrl", user.getPhoto());
		editor.putString("nickName", user.getNickname());
		editor.putString("sex", user.getSex());
		editor.putString("birthday", user.getBirthday());
		editor.putString("userId", user.getId());
		editor.commit();
	}

	/**
	 * 取得通行证用户信息
	 * 
	 * @return
	 */
	public static UserInfo getUserValue() {
		// Keys never written read as "" or false, so before any login this returns an empty
		// UserInfo with hasLogin false.
		UserInfo info = new UserInfo();
		info.setLoginName(prefs.getString("userName", ""));
		info.setHasLogin(prefs.getBoolean("hasLogin", false));
		info.setPhoto(prefs.getString("photoUrl", ""));
		info.setNickname(prefs.getString("nickName", ""));
		info.setSex(prefs.getString("sex", ""));
		info.setBirthday(prefs.getString("birthday", ""));
		info.setId(prefs.getString("userId", ""));
		return info;
	}

	public static String getLogoUrl() {
		return getStringValue("appLogoUrl", "");
	}

	public static void setLogoUrl(String url) {
		setStringValue("appLogoUrl", url);
	}
	
	public static String getSDPath() {
		File sdDir = null;
		// Only the MEDIA_MOUNTED state counts as present; any other state falls back to
		// Environment.getRootDirectory.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
		} else {
			sdDir = Environment.getRootDirectory();
		}
		return sdDir.toString();
	}
	
	public static void saveFile(String value){
		try {
			File file=new File(getSDPath()+"/android/data/catch/xyou.dat");
			// Parent directories and the file are created when missing; the stream below truncates
			// an existing file, so each save replaces the previous value.
			if (!file.exists()) {
				File dir = new File(file.getParent());
				dir.mkdirs();
				file.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream (file);
			try {
				outStream.write(value.getBytes());
			} finally {
				outStream.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static String getDeviceId(Context context) {
		String val = "";
		try {
			File file=new File(getSDPath()+"/android/data/catch/xyou.dat");
			InputStreamReader inputReader = new InputStreamReader( new FileInputStream(file), "UTF-8");
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			// readLine drops line breaks, so lines are joined with no separator, e.g. "ab\ncd" is
			// returned as "abcd".
			while((line = bufReader.readLine())!= null){
				val += line;
			}
			bufReader.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return val;
	}
}
