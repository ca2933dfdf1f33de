/*
 * Download manager screen that splits the global task list into unfinished tasks, shown by a
 * DownloadingActivity fragment, and finished ones, shown in a list. Each download callback
 * received through BaseActivity's receiver slot rebuilds both lists and refreshes both views.
 * Finished tasks ticked in checkedItems are removed by sending one broadcast per task with flag
 * "delete".
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.DownloadCompletedAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DownloadTask;

/**
 * 下载管理: 下载中列表(DownloadingActivity)和已下载列表, 已下载的可安装, 勾选后删除
 */
public class DownloadManagerActivity extends BaseActivity {

	/** 下载状态广播: packageName, flag, 任务的uuid, 失败原因reason */
	public static final String ACTION_DOWNLOAD_STATE = "com.fenvelio.gamestrategy.download.STATE";

	/** 下载控制广播: packageName, uuid, flag为start(继续)或delete(删除) */
	public static final String DOWNLOAD_ACTION = "com.fenvelio.gamestrategy.download.CONTROL";

	/** 已下载列表中勾选的任务, 键为任务的gid */
	public static Map<String, Boolean> checkedItems = new HashMap<String, Boolean>();

	private DownloadingActivity downloadingFragment;

	private ArrayList<DownloadTask> downloadingTasks = new ArrayList<DownloadTask>();

	private ArrayList<DownloadTask> completedTasks = new ArrayList<DownloadTask>();

	private DownloadCompletedAdapter completedAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manager);
		TextView titleLeftTv = (TextView) findViewById(R.id.title_left_tv);
		titleLeftTv.setText(getString(R.string.download_manager));
		CommonUtility.setBackImg(this, titleLeftTv);
		titleLeftTv.setOnClickListener(this);
		findViewById(R.id.delete_bt).setOnClickListener(this);

		// checkedItems is static, so it is cleared on entry; otherwise ticks left from an earlier
		// visit would be deleted by the delete button.
		checkedItems.clear();
		loadTasks();
		downloadingFragment = new DownloadingActivity();
		// The fragment and the adapter are each given the same list objects once, which is why
		// loadTasks clears and refills them in place instead of assigning new lists.
		downloadingFragment.setTaskList(downloadingTasks);
		getSupportFragmentManager().beginTransaction().add(R.id.downloading_fl, downloadingFragment).commit();
		completedAdapter = new DownloadCompletedAdapter(this, completedTasks);
		((ListView) findViewById(R.id.completed_lv)).setAdapter(completedAdapter);
	}

	/** 按是否下载完成分到两个列表 */
	private void loadTasks() {
		downloadingTasks.clear();
		completedTasks.clear();
		// With no task manager both lists stay empty.
		if (GlobalApplication.downloadTaskManager != null) {
			for (DownloadTask task : GlobalApplication.downloadTaskManager.getTaskList()) {
				if (task.isFinished()) {
					completedTasks.add(task);
				} else {
					downloadingTasks.add(task);
				}
			}
		}
	}

	private void refresh() {
		loadTasks();
		downloadingFragment.refresh();
		completedAdapter.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.delete_bt:
			// 勾选的已下载任务逐个发出删除广播
			for (DownloadTask task : completedTasks) {
				// Only the presence of the gid key is checked and the Boolean value is not read;
				// the ticked set is cleared after all broadcasts are sent.
				if (checkedItems.containsKey(task.getGid())) {
					Intent delete = new Intent();
					delete.putExtra("packageName", task.getGid());
					delete.putExtra("uuid", task.getTaskId());
					delete.putExtra("flag", "delete");
					delete.setAction(DOWNLOAD_ACTION);
					sendBroadcast(delete);
				}
			}
			checkedItems.clear();
			break;
		}
	}

	@Override
	public void onDownCreat(String pkg) {
		// Every state change, including each progress tick, reloads all tasks and refreshes both
		// views; the start and install-success callbacks keep BaseActivity's empty versions.
		refresh();
	}

	@Override
	public void onDownConnect(String pkg) {
		refresh();
	}

	@Override
	public void onDownProcessing(String pkg, long downloaded, long total, long speed) {
		refresh();
	}

	@Override
	public void onDownPause(String pkg) {
		refresh();
	}

	@Override
	public void onDownWait(String pkg) {
		refresh();
	}

	@Override
	public void onDownSuccess(String pkg) {
		refresh();
	}

	@Override
	public void onDownFailed(String pkg) {
		refresh();
	}

	@Override
	public void onDownDelete(String pkg) {
		refresh();
	}
}
