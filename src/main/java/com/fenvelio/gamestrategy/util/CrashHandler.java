/*
 * Acts as the process-wide uncaught-exception handler, as a singleton. init must run first: it
 * stores the context and the previous default handler, then installs this one. On a crash, a log
 * file named by time is written into files/crash, and the throwable is then handed to the saved
 * handler. CrashSend later finds the same directory through getCrashDir.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃处理: 未捕获的异常写入崩溃日志目录, 再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();

	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// The previous handler is read before replacing it; done the other way round, the saved
		// handler would be this object itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/** 崩溃日志目录 */
	static File getCrashDir(Context context) {
		File dir = new File(context.getFilesDir(), "crash");
		// mkdirs runs on every call and does nothing when the directory already exists, so callers
		// can rely on the directory being present.
		dir.mkdirs();
		return dir;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// The file name is System.currentTimeMillis() plus ".log", so files sort in crash
			// order.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(getCrashDir(context),
					System.currentTimeMillis() + ".log")));
			// The first line holds the device model, SDK level and app version name; the stack
			// trace follows.
			writer.println(android.os.Build.MODEL + " " + android.os.Build.VERSION.SDK_INT + " "
					+ MobileDeviceUtil.getInstance(context).getVersonName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// defaultHandler is null when no handler was installed before init; logging then stays the
		// only crash handling.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
