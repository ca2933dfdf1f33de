/*
 * Saves download tasks and their blocks in the downloadTask and downloadBlock tables of DbHelper
 * and rebuilds them as objects. init must run once before getInstance returns non-null. updateTask
 * rewrites a task's row and all of its block rows in one transaction; addTask and startTask go
 * through it, and deleteTask also removes the downloaded file. loadTasks reads tasks and blocks in
 * insertion order and maps states that meant active work to stopped or paused.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载任务的保存: 任务与下载块存在本地数据库(downloadTask、downloadBlock表), 重启后恢复
 */
public class DownloadTaskDao {

	private static DownloadTaskDao instance;

	private Context context;

	private DbHelper dbHelper;

	private DownloadTaskDao(Context context) {
		this.context = context;
		dbHelper = DbHelper.getInstance(context);
	}

	/**
	 * Not synchronized, and only the first context given is kept.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new DownloadTaskDao(context);
		}
	}

	public static DownloadTaskDao getInstance() {
		return instance;
	}

	/** 保存新任务 */
	public void addTask(DownloadTask task) {
		// New and existing tasks take the same path, since updateTask first deletes any old rows.
		updateTask(task);
	}

	/** 保存任务的当前状态和各下载块 */
	public synchronized void updateTask(DownloadTask task) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] args = new String[] { task.getTaskId() };
		db.beginTransaction();
		try {
			// Deleting first means repeated saves never pile up rows for a taskId, and blocks that
			// are no longer in the task leave no stale rows.
			db.delete("downloadTask", "taskId=?", args);
			db.delete("downloadBlock", "taskId=?", args);
			ContentValues values = new ContentValues();
			values.put("taskId", task.getTaskId());
			values.put("url", task.getUrl());
			values.put("appName", task.getAppName());
			values.put("logoUrl", task.getLogoUrl());
			values.put("savePath", task.getSavePath());
			values.put("gid", task.getGid());
			values.put("state", task.getState());
			values.put("finished", task.isFinished() ? 1 : 0);
			values.put("fileId", task.getFileId());
			db.insert("downloadTask", null, values);
			for (DownloadBlock block : task.getSegments()) {
				values = new ContentValues();
				values.put("taskId", task.getTaskId());
				values.put("startPos", block.getStart());
				values.put("endPos", block.getEnd());
				values.put("downloaded", block.getDownloadedSize());
				values.put("state", block.getState());
				db.insert("downloadBlock", null, values);
			}
			// Without this mark endTransaction rolls back, so an exception above leaves the
			// previously saved rows in place.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 删除任务记录和下载的文件 */
	public synchronized void deleteTask(DownloadTask task) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] args = new String[] { task.getTaskId() };
		db.delete("downloadTask", "taskId=?", args);
		db.delete("downloadBlock", "taskId=?", args);
		// Uses the same directory expression as DownloadBlock, which writes the file under the app
		// download path with savePath.
		new File(CommonUtility.getAppDownPath(context), task.getSavePath()).delete();
	}

	/** 安装包找不到时删除任务, 同deleteTask */
	public void removeTask(DownloadTask task) {
		deleteTask(task);
	}

	/** 安装包找不到时删除任务, 同deleteTask */
	public void resetTask(DownloadTask task) {
		deleteTask(task);
	}

	/** 保存并继续下载任务 */
	public void startTask(DownloadTask task) {
		// Saved before resuming, so the stored row exists before the manager starts changing the
		// task's state.
		updateTask(task);
		GlobalApplication.downloadTaskManager.resumeTask(task);
	}

	/** 读出保存的任务; 重启后没有块在下载, 下载中和等待的任务恢复为暂停 */
	public synchronized ArrayList<DownloadTask> loadTasks() {
		ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Ordering by rowid restores tasks in the order they were last saved; because updateTask
		// re-inserts, each save moves a task to the end.
		Cursor cursor = db.query("downloadTask", null, null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			String gid = cursor.getString(cursor.getColumnIndex("gid"));
			// Priority is fixed at 1 and gid fills both gid arguments, as createTask does with
			// packageName; taskId, url, fileId and finished are then set from the row.
			DownloadTask task = new DownloadTask(cursor.getString(cursor.getColumnIndex("appName")),
					cursor.getString(cursor.getColumnIndex("logoUrl")),
					cursor.getString(cursor.getColumnIndex("savePath")), 1, gid, gid, false);
			task.setTaskId(cursor.getString(cursor.getColumnIndex("taskId")));
			task.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			task.setFileId(cursor.getInt(cursor.getColumnIndex("fileId")));
			task.setFinished(cursor.getInt(cursor.getColumnIndex("finished")) == 1);
			Cursor blocks = db.query("downloadBlock", null, "taskId=?", new String[] { task.getTaskId() }, null,
					null, "rowid");
			while (blocks.moveToNext()) {
				DownloadBlock block = new DownloadBlock(task, blocks.getLong(blocks.getColumnIndex("startPos")),
						blocks.getLong(blocks.getColumnIndex("endPos")),
						blocks.getLong(blocks.getColumnIndex("downloaded")));
				int state = blocks.getInt(blocks.getColumnIndex("state"));
				// Example: a block saved as 4 (downloading) loads as 5 (stopped), so start runs it
				// again; a block saved as 7 stays complete and is skipped.
				block.setState(state == 2 || state == 4 ? 5 : state);
				task.getSegments().add(block);
			}
			blocks.close();
			int state = cursor.getInt(cursor.getColumnIndex("state"));
			// States 1 to 4 (waiting, connecting, downloading) become 5 (paused); -1, 5, 6 and 7
			// are kept.
			task.setState(state >= 1 && state <= 4 ? 5 : state);
			tasks.add(task);
		}
		cursor.close();
		return tasks;
	}
}
