/*
 * Keeps the global task list, the global list of DownloadInfo entries and one status-bar
 * notification in step with download events. Most notify methods go through refreshTask, which
 * finds the task by id and updates the matching DownloadInfo state. It then counts tasks in state
 * 2, 3 or 4 that are not completed, starts the next queued task when the new state is not 2 and
 * that count is under 3, and shows or cancels notification 1. Success, failure and pause also
 * persist the task through DownloadTaskDao. Most methods end by forwarding the event to all three
 * given listeners.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 通知通信类
 */
public class DownloadNotifier {

	/**
	 * 任务列表刷新
	 * 
	 * @param newState
	 *            新下载状态
	 * @param taskId
	 *            任务ID
	 */
	public static DownloadTask refreshTask(int newState, String taskId, Context context) {
		// Stays null when no task has this id; the notification step is then skipped and null is
		// returned.
		DownloadTask curTask = null;// 当前下载任务

		ArrayList<DownloadTask> downloadTaskList = GlobalApplication.downloadTaskManager
				.getTaskList();

		ArrayList<DownloadTask> currentTaskList = new ArrayList<DownloadTask>();
		int i = 0;
		// The loop does not stop at the id match, because every task must be checked to build
		// currentTaskList.
		for (int size = downloadTaskList.size(); i < size; i++) {
			if (downloadTaskList.get(i).getTaskId().equals(taskId)) {
				curTask = downloadTaskList.get(i);
			}
			// A task counts as running in state 2, 3 or 4 while isCompleted is false. For example,
			// a task in state 3 whose segments are [7, 6] is complete and is not counted.
			if ((downloadTaskList.get(i).getState() == 3
					|| downloadTaskList.get(i).getState() == 4 || downloadTaskList
					.get(i).getState() == 2)
					&& !downloadTaskList.get(i).isCompleted()) {
				currentTaskList.add(downloadTaskList.get(i));
			}
		}

		// Stays -1 when no listener entry matches; the removal below relies on this to skip
		// deletion.
		int listenerIndex = -1;
		// Listeners are matched by the task's gid, which holds its package name, and only the first
		// match is updated. When the listener list is not empty, curTask is dereferenced, so taskId
		// must match a task.
		for (int j = 0, count = GlobalApplication.downloadInfos.size(); j < count; j++) {
			if (GlobalApplication.downloadInfos.get(j).getPackageName()
					.equals(curTask.getGid())) {
				listenerIndex = j;
				GlobalApplication.downloadInfos.get(j).setState(newState);
				
				break;
			}
		}
		// 删除监听
		if(-1 == newState && -1 != listenerIndex){
			GlobalApplication.downloadInfos.remove(listenerIndex);
		}
		
		
		// 如果下载的状态不为下载中,则需要执行下一个任务
		if (2 != newState
				&& currentTaskList.size() < 3) {
			DownloadTask nextTask = GlobalApplication.downloadTaskManager
					.startNextTask();
			// A null result means nothing was started, and the listener list is left untouched.
			if (nextTask != null) {
				for (int k = 0, count = GlobalApplication.downloadInfos.size(); k < count; k++) {
					if (GlobalApplication.downloadInfos.get(
							k).getPackageName().equals(nextTask.getGid())) {
						GlobalApplication.downloadInfos.get(
								k).setState(2);
						break;
					}
				}
			}

		}
		if(null!= curTask){
			NotificationManager notificationManager = null;
			if(GlobalApplication.notificationManager != null){
				notificationManager = GlobalApplication.notificationManager;
			}else{
				// The manager is cached globally for later calls.
				notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				GlobalApplication.notificationManager = notificationManager;
			}
			
			
			// Every call uses notification id 1, so each refresh replaces the previous notice, and
			// an empty running list removes it.
			if(currentTaskList.size() > 0){
				Notification notification = new Notification(android.R.drawable.stat_sys_download, "下载",
						System.currentTimeMillis());
				
				Intent intent = new Intent(context,DownloadManagerActivity.class);  
	            // Request code 1 with FLAG_UPDATE_CURRENT keeps a single PendingIntent to
	            // DownloadManagerActivity, which is updated on each refresh.
	            PendingIntent pendingintent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
				notification.setLatestEventInfo(context, currentTaskList.size()+"项任务正在下载", "点击查看下载列表",pendingintent);
				notificationManager.notify(1, notification);
			}else{
				notificationManager.cancel(1);
			}
		}
		return curTask;
	}
	
	/**
	 * 通知总进度
	 * @param taskId  任务ID
	 * @param packageName  包名
	 * @param downloaded 已下载大小
	 * @param total  总大小
	 * @param speed 下载速度
	 */
	public static void notifyProgress(String taskId,String packageName,long downloaded, 
			long total, long speed,DownChangeListener downChangeListener1,
			DownChangeListener downChangeListener2,DownChangeListener downChangeListener3,Context mContext) {

		// Each progress tick passes state 2, which never starts a next task, but the notification
		// count is still refreshed.
		refreshTask(2,taskId,mContext);
		
		downChangeListener1.onDownProcessing(packageName, downloaded, total, speed);
		downChangeListener2.onDownProcessing(packageName, downloaded, total, speed);
		downChangeListener3.onDownProcessing(packageName, downloaded, total, speed);
	}

	/**开始下载
	 * @param taskId
	 * @param packageName  包名
	 */
	public static void notifyCreate(String taskId, String packageName,DownChangeListener downChangeListener1,
			DownChangeListener downChangeListener2,DownChangeListener downChangeListener3) {
		// Listeners are matched here by package name, as refreshTask does through the task's gid.
		for (int i = 0, j = GlobalApplication.downloadInfos.size(); i < j; i++) {
			if (GlobalApplication.downloadInfos.get(i).getPackageName()
					.equals(packageName)) {
				GlobalApplication.downloadInfos.get(i).setState(2);
				break;
			}
		}
		downChangeListener1.onDownCreat(packageName);
		downChangeListener2.onDownCreat(packageName);
		downChangeListener3.onDownCreat(packageName);
	}

	/**下载成功
	 * @param taskId
	 * @param packageName  包名
	 */
	public static void notifySuccess(String taskId, String packageName,DownChangeListener downChangeListener1,
			DownChangeListener downChangeListener2,DownChangeListener downChangeListener3,Context mContext) {
		DownloadTask task = refreshTask(3,taskId,mContext);
		// The task returned by refreshTask is stored as it is; its state field is not changed on
		// this path.
		DownloadTaskDao.getInstance().updateTask(task);
		downChangeListener1.onDownSuccess(packageName);
		downChangeListener2.onDownSuccess(packageName);
		downChangeListener3.onDownSuccess(packageName);
		// Installation starts from the task's save path, after all three listeners have been told.
		CommonUtility.installApp(mContext,
				task.getSavePath());
	}
	
	/**连接
	 * @param taskId
	 * @param packageName  包名
	 */
	public static void notifyConnect(String taskId,String packageName,DownChangeListener downChangeListener1,
			DownChangeListener downChangeListener2,DownChangeListener downChangeListener3){
		// Only forwards the event; no state is stored and refreshTask is not called.
		downChangeListener1.onDownConnect(packageName);
		downChangeListener2.onDownConnect(packageName);
		downChangeListener3.onDownConnect(packageName);
	}

	/**下载失败
	 * @param taskId
	 * @param packageName  包名
	 */
	public static void notifyFailed(String taskId, String packageName,DownChangeListener downChangeListener1,
			DownChangeListener downChangeListener2,DownChangeListener downChangeListener3,Context mContext) {
		// State 7 reaches the listener entry only. On the DownloadTask itself, setState accepts 7
		// only when every segment is already 7.
		DownloadTask task = refreshTask(7,taskId,mContext);
		DownloadTaskDao.getInstance().updateTask(task);
		downChangeListener1.onDownFailed(packageName);
		downChangeListener2.onDownFailed(packageName);
		downChangeListener3.onDownFailed(packageName);
	}

	/**等待
	 * @param taskId
	 * @param packageName  包名
	 */
	public static void notifyWait(String taskId,String packageName,DownChangeListener downChangeListener1,
			DownChangeListener downChangeListener2,DownChangeListener downChangeListener3) {
		// 从其他状态到等待状态
		for (int i = 0, j = GlobalApplication.downloadInfos.size(); i < j; i++) {
			if (GlobalApplication.downloadInfos.get(i).getPackageName()
					.equals(packageName)) {
				// State 1 is written directly. Because refreshTask is not called, no next task
				// starts and the notification is not refreshed.
				GlobalApplication.downloadInfos.get(i).setState(1);
				break;
			}
		}
		downChangeListener1.onDownWait(packageName);
		downChangeListener2.onDownWait(packageName);
		downChangeListener3.onDownWait(packageName);
	}

	/**暂停
	 * @param taskId
	 * @param packageName  包名
	 */
	public static void notifyPause(String taskId, String packageName,DownChangeListener downChangeListener1,
			DownChangeListener downChangeListener2,DownChangeListener downChangeListener3,Context mContext) {
		DownloadTask task = refreshTask(5,taskId,mContext);
		DownloadTaskDao.getInstance().updateTask(
				task);
		downChangeListener1.onDownPause(packageName);
		downChangeListener2.onDownPause(packageName);
		downChangeListener3.onDownPause(packageName);
	}

	/**
	 * 恢复
	 * @param taskId
	 * @param packageName  包名
	 */
	public static void resumeTask(String taskId, String packageName,DownChangeListener downChangeListener1,
			DownChangeListener downChangeListener2,DownChangeListener downChangeListener3,Context mContext) {
		// State 2 marks the listener entry as downloading before the manager resumes the task; no
		// listener callback is made here.
		DownloadTask task = refreshTask(2,taskId,mContext);
		GlobalApplication.downloadTaskManager.resumeTask(task);
	}

	/**删除
	 * @param taskId
	 * @param packageName
	 */
	public static void notifyDelete(String taskId, String packageName,DownChangeListener downChangeListener1,
			DownChangeListener downChangeListener2,DownChangeListener downChangeListener3,Context mContext) {
		
		// refreshTask counts running tasks while the deleted task is still listed and may start
		// the next one. After that the task is stopped, removed from the manager and deleted from
		// storage, in that order.
		DownloadTask task = refreshTask(-1,taskId,mContext);
		GlobalApplication.downloadTaskManager.stopTask(task);
		GlobalApplication.downloadTaskManager.removeTask(task);
		DownloadTaskDao.getInstance().deleteTask(task);
		downChangeListener1.onDownDelete(packageName);
		downChangeListener2.onDownDelete(packageName);
		downChangeListener3.onDownDelete(packageName);
	}

}
