/*
 * Singleton wrapping one root command. rootCommand starts su, writes a chmod on the given path
 * followed by exit to its stdin, and waits for the exit code.
 */
package com.fenvelio.gamestrategy.util;

import java.io.DataOutputStream;

/**
 * 以root身份执行命令
 */
public class ShellUtil {

	private static ShellUtil instance;

	private ShellUtil() {
	}

	public static synchronized ShellUtil getInstance() {
		if (instance == null) {
			instance = new ShellUtil();
		}
		return instance;
	}

	/**
	 * 通过su修改应用包文件的权限, 借此向系统申请root权限
	 * 
	 * @param pkgCodePath 应用包路径
	 * @return su执行成功(已授权)时为true; 没有su或用户拒绝时为false
	 */
	public boolean rootCommand(String pkgCodePath) {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("chmod 777 " + pkgCodePath + "\n");
			os.writeBytes("exit\n");
			os.flush();
			// waitFor blocks until su ends. Exit code 0 gives true; any other code, or an
			// exception such as a missing su binary, gives false.
			return process.waitFor() == 0;
		} catch (Exception e) {
			BDebug.d("root", "su: " + e);
			return false;
		} finally {
			// The stream is closed and the process destroyed on every path, including the early
			// false return.
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
			if (process != null) {
				process.destroy();
			}
		}
	}
}
