/*
 * Holds every task loaded from DownloadTaskDao plus the ones added later, and a list of blocks
 * whose threads are running. enqueue and resumeTask start a task only while fewer than MAX_RUNNING
 * tasks count as downloading, and otherwise mark it waiting (1). start launches each unfinished
 * block, and each block reports back through onBlockEnd, which sets the task's final state and
 * broadcasts it once none of the task's blocks are still running. Every path that touches
 * runningBlocks is synchronized on the manager. DownloadTaskDao.init must run before construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载任务管理: 全部任务(含已完成)的列表, 同时最多3个任务在下载, 其余等待
 * 由DownloadService创建, 存在GlobalApplication.downloadTaskManager; 状态变化以广播发给DownChangeReceiver
 * 任务状态: -1 未开始, 1 等待, 2 连接中, 4 下载中, 5 暂停, 6 失败, 7 完成
 */
public class DownloadTaskManager {

	/** 同时下载的任务数, 与DownloadNotifier中的一致 */
	private static final int MAX_RUNNING = 3;

	private Context context;

	private ArrayList<DownloadTask> tasks;

	/** 正在下载的块 */
	private ArrayList<DownloadBlock> runningBlocks = new ArrayList<DownloadBlock>();

	/** 恢复保存的任务 */
	public DownloadTaskManager(Context context) {
		this.context = context;
		tasks = DownloadTaskDao.getInstance().loadTasks();
	}

	Context getContext() {
		return context;
	}

	/**
	 * 新建任务, 文件存为dir下的fileName
	 * 
	 * @param logoUrl
	 *            应用图标地址
	 * @param packageName
	 *            包名, 存在任务的gid中
	 */
	public DownloadTask createTask(String url, String dir, String fileName, int priority, String logoUrl,
			String packageName) {
		new File(dir).mkdirs();
		// fileName serves as both app name and save path, and packageName fills the gid; dir is
		// only created here and is not passed to the task.
		DownloadTask task = new DownloadTask(fileName, logoUrl, fileName, priority, packageName, packageName, false);
		task.setUrl(url);
		return task;
	}

	/**
	 * 加入任务列表
	 * 
	 * @return 开始下载为true, 已有3个任务在下载而等待为false
	 */
	public synchronized boolean enqueue(DownloadTask task) {
		tasks.add(task);
		if (countRunning() < MAX_RUNNING) {
			start(task);
			return true;
		}
		// Unlike resumeTask, no "wait" broadcast is sent; the false return tells the caller that
		// the task is waiting.
		task.setState(1);
		return false;
	}

	public ArrayList<DownloadTask> getTaskList() {
		return tasks;
	}

	public DownloadTask getTask(String taskId) {
		for (DownloadTask task : tasks) {
			if (task.getTaskId().equals(taskId)) {
				return task;
			}
		}
		return null;
	}

	/** 开始第一个等待中的任务, 没有则返回null */
	public synchronized DownloadTask startNextTask() {
		for (DownloadTask task : tasks) {
			// Scans in list order, so the earliest listed waiting task starts first.
			if (task.getState() == 1) {
				start(task);
				return task;
			}
		}
		return null;
	}

	/** 暂停: 等待中的任务直接暂停, 下载中的任务在下载块停下后报告暂停 */
	public synchronized void pauseTask(DownloadTask task) {
		// A waiting task has no running blocks, so onBlockEnd will never report it and the pause
		// is broadcast here.
		if (task.getState() == 1) {
			task.setState(5);
			sendState(task, "pause", 0);
		} else {
			stopTask(task);
		}
	}

	/** 继续暂停或失败的任务, 已有3个任务在下载时等待 */
	public synchronized void resumeTask(DownloadTask task) {
		// Prevents a second thread for blocks that are already running.
		if (isRunning(task)) {
			return;
		}
		if (countRunning() < MAX_RUNNING) {
			start(task);
		} else {
			task.setState(1);
			sendState(task, "wait", 0);
		}
	}

	/** 取消删除后继续下载 */
	public void cancelTask(DownloadTask task) {
		resumeTask(task);
	}

	/** 停止任务的下载块 */
	public synchronized void stopTask(DownloadTask task) {
		for (DownloadBlock block : runningBlocks) {
			if (block.getTask() == task) {
				block.stop();
			}
		}
	}

	public synchronized void removeTask(DownloadTask task) {
		tasks.remove(task);
	}

	/** 下载中的任务数, 与DownloadNotifier的计数相同 */
	private int countRunning() {
		int count = 0;
		for (DownloadTask task : tasks) {
			int state = task.getState();
			// Example: tasks in states 2, 4 and 1 count as 2; a task in state 4 whose isCompleted
			// is true does not count.
			if ((state == 2 || state == 3 || state == 4) && !task.isCompleted()) {
				count++;
			}
		}
		return count;
	}

	private boolean isRunning(DownloadTask task) {
		for (DownloadBlock block : runningBlocks) {
			if (block.getTask() == task) {
				return true;
			}
		}
		return false;
	}

	/** 下载任务中未完成的块, 新任务先建一个整个文件的块 */
	private void start(DownloadTask task) {
		if (task.getSegments().isEmpty()) {
			// A block from 0 to -1 covers the whole file through an open-ended Range request.
			task.getSegments().add(new DownloadBlock(task, 0L, -1L, 0L));
		}
		task.setState(2);
		for (DownloadBlock block : task.getSegments()) {
			// Complete blocks (7) are skipped, and the contains check keeps a block from running
			// twice.
			if (block.getState() != 7 && !runningBlocks.contains(block)) {
				runningBlocks.add(block);
				block.start(this);
			}
		}
	}

	/** 下载块结束: 任务的块都停下后报告完成、失败或暂停; 已删除的任务不再报告 */
	synchronized void onBlockEnd(DownloadBlock block) {
		runningBlocks.remove(block);
		DownloadTask task = block.getTask();
		// While other blocks of the task still run, the last one to end decides the outcome; a
		// task dropped by removeTask gets no broadcast.
		if (isRunning(task) || !tasks.contains(task)) {
			return;
		}
		// Completion is checked first, so success is reported whenever task.isCompleted() holds;
		// otherwise only this last block's state chooses between failed and paused.
		if (task.isCompleted()) {
			task.setState(7);
			task.setFinished(true);
			sendState(task, "success", 0);
		} else if (block.getState() == 6) {
			task.setState(6);
			sendState(task, "fail", 0);
		} else {
			task.setState(5);
			sendState(task, "pause", 0);
		}
	}

	/** 发出下载状态广播, DownChangeReceiver交给DownloadNotifier */
	void sendState(DownloadTask task, String flag, long speed) {
		Intent intent = new Intent(DownloadManagerActivity.ACTION_DOWNLOAD_STATE);
		intent.putExtra("packageName", task.getGid());
		intent.putExtra("uuid", task.getTaskId());
		intent.putExtra("flag", flag);
		// downloaded comes from the task, and total is fileId, where DownloadBlock stores the file
		// size.
		intent.putExtra("downloaded", task.getTotalDownloaded());
		intent.putExtra("total", task.getFileId());
		intent.putExtra("speed", speed);
		context.sendBroadcast(intent);
	}
}
