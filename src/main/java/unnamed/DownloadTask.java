/*
 * Models one download as metadata plus a list of DownloadBlock segments, and derives task-level
 * progress and completion from those segments. The constructor gives each task a random UUID as
 * its id and an empty segment list, which setSegments can replace. setState takes codes 0 to 5
 * directly, but takes 6 or 7 only once every segment already reports that code. isCompleted and
 * getTotalDownloaded read the segments afresh on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 下载任务对象 包含下载任务的状态信息、存储目录和文件信息
 */
public class DownloadTask {

	/** 总文件大小 */
	private long fileSize = 0;

	/** 任务ID */
	private String taskId = null;

	/** 应用程序名称 */
	private String appName = null;

	/** 应用程序Logo */
	private String logoUrl = null;

	/** 存储路径 */
	private String savePath = null;

	/** 程序包名 */
	private String packageName = null;

	/** 应用GID */
	private String gid = null;

	/** 是否下载完成 */
	private boolean finished = false;

	/** 服务器存储文件ID */
	private long fileId = -1;

	/** 是否允许wifi下载 */
	private boolean wifiOnly = true;

	/** 下载任务启动时间 */
	private long startTime;

	/** 任务优先级 */
	private int priority = 1;

	private boolean autoInstall = false;

	private HashMap<String, String> extras = null;

	/** 关联各个下载块 */
	private List<DownloadBlock> segments = null;

	/** 最近一次启动时间 */
	private long lastOpenTime = 0;

	/** 下载地址 */
	private String url = null;

	/**
	 * Stays -1 until setState is given a code from 0 to 7; any other code is ignored.
	 */
	private int state = -1;

	/**
	 * @param appName
	 *            应用程序名称
	 * @param logoUrl
	 *            图标Logo
	 * @param savePath
	 *            存储路径
	 */
	public DownloadTask(String appName, String logoUrl, String savePath,
			int priority, String packageName, String gid, boolean wifiOnly) {
		// A new id on every construction; setTaskId can overwrite it.
		taskId = UUID.randomUUID().toString();
		this.appName = appName;
		this.logoUrl = logoUrl;
		this.savePath = savePath;
		this.priority = priority;
		this.packageName = packageName;
		this.gid = gid;
		this.wifiOnly = wifiOnly;
		segments = new ArrayList<DownloadBlock>();
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setSegments(List<DownloadBlock> segments) {
		this.segments = segments;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * @return 返回下载任务是否完成
	 */
	public boolean isFinished() {
		return this.finished;
	}

	public void setState(int newState) {
		switch (newState) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			this.state = newState;
			break;
		case 6:
		case 7:
			// 只有所有下载块都处于该状态时才更新任务状态
			Iterator<DownloadBlock> i = this.segments.iterator();
			boolean ok = true;
			while (i.hasNext() && ok) {
				if (i.next().getState() != newState) {
					ok = false;
				}
			}
			if (ok) {
				this.state = newState;
			}
			break;
		// Codes outside 0 to 7 leave the state as it was.
		default:
			break;
		}
	}

	public void setLastOpenTime(long time) {
		this.lastOpenTime = time;
	}

	public void setWifiOnly(boolean isOnly) {
		this.wifiOnly = wifiOnly;
	}

	/**
	 * True only if every segment is in state 6 or 7 and at least one is in 7. For example, [7, 6]
	 * gives true, [6, 6] gives false, and an empty list gives false, since ok starts false.
	 */
	public boolean isCompleted() {
		boolean ok = false;
		for (DownloadBlock block : segments) {
			if (block.getState() == 7) {
				ok = true;
			} else if (block.getState() != 6) {
				return false;
			}
		}
		return ok;
	}

	/**
	 * @return 返回下载任务的ID
	 */
	public String getTaskId() {
		return taskId;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setAutoInstall(boolean auto) {
		autoInstall = auto;
	}

	/**
	 * @return 返回应用程序名称
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return 返回应用程序Logo Url
	 */
	public String getLogoUrl() {
		return logoUrl;
	}

	/**
	 * @return 返回下载文件存储目录
	 */
	public String getSavePath() {
		return savePath;
	}

	public long getFileId() {
		return fileId;
	}

	public boolean isWifiOnly() {
		return this.wifiOnly;
	}

	public int getState() {
		return this.state;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * @return 返回下载段列表
	 */
	public List<DownloadBlock> getSegments() {
		return segments;
	}

	/**
	 * @return 返回已下载的文件大小
	 */
	public long getTotalDownloaded() {
		// Sums the downloaded sizes over all segments; an empty list gives 0.
		long downloadedSize = 0;
		for (DownloadBlock segment : segments) {
			downloadedSize += segment.getDownloadedSize();
		}
		return downloadedSize;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public String getGid() {
		return this.gid;
	}

	public long getLastOpenTime() {
		return this.lastOpenTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public HashMap<String, String> getExtras() {
		return this.extras;
	}
}
