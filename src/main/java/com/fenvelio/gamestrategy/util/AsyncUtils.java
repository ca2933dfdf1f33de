/*
 * Starts an AsyncTask on the shared THREAD_POOL_EXECUTOR, so several tasks run side by side
 * instead of queueing on the serial default executor.
 */
package com.fenvelio.gamestrategy.util;

import android.os.AsyncTask;

/**
 * 异步任务执行: 任务并行运行在线程池中
 */
public class AsyncUtils {

	@SafeVarargs
	public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
