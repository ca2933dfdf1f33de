/*
 * Carries one download's URL, icon, package name, sizes, state, local path, md5 and task id as a
 * serializable bean. DownloadNotifier finds entries by package name and writes their state.
 */
package unnamed;

import java.io.Serializable;

/**
 * 下载信息实体类
 */
public class DownloadInfo implements Serializable {

	/** 下载地址 */
	private String downloadUrl;

	/** 游戏图标地址 */
	private String iconUrl;

	/** 应用包名 */
	private String packageName;

	/** 应用总大小 */
	private long totalSize;

	/** 已下载大小 */
	private long downloadedSize;

	/** 下载状态 */
	private int state;

	/** 文件存放路径 */
	private String localPath;

	/** md5 */
	private String md5;

	/** 下载任务ID */
	private String taskId;

	/**
	 * downloadUrl can be set but not read through this class.
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * This is the lookup key that DownloadNotifier compares with a task's gid or with a package
	 * name.
	 */
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public int getState() {
		return state;
	}

	/**
	 * Takes the codes DownloadNotifier writes: 1 on wait, 2 on start, progress or resume, 3 on
	 * success, 5 on pause, 7 on failure, and -1 just before removal. No range check is made.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

}
