/*
 * Downloads one byte range of a DownloadTask's file on its own thread. start records the manager
 * and schedules the thread. run sends a Range request, writes the bytes at offset start +
 * downloaded in the save file, reports progress through manager.sendState, and finally hands
 * itself to manager.onBlockEnd. stop sets a volatile flag and disconnects so the loop ends. The
 * final state (5 stopped, 6 failed, 7 done) is what onBlockEnd reads to decide the task's outcome,
 * and downloaded counts from start, so a resumed block continues where it stopped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.fenvelio.gamestrategy.util.CommonUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载块: 任务文件中的一段字节, 在自己的线程里用Range请求下载并写入文件
 * 状态: 0 未开始, 2 连接中, 4 下载中, 5 已停止, 6 失败, 7 完成
 */
public class DownloadBlock implements Runnable {

	private DownloadTask task;

	/** 起始位置 */
	private long start;

	/** 结束位置(含), -1 表示到文件末尾 */
	private long end;

	/** 已下载大小 */
	private long downloaded;

	/**
	 * Volatile because the download thread writes it while the manager and DAO read it on other
	 * threads.
	 */
	private volatile int state = 0;

	/** 暂停或删除时置位, 下载线程随即退出 */
	private volatile boolean stopped;

	private volatile HttpURLConnection connection;

	private DownloadTaskManager manager;

	public DownloadBlock(DownloadTask task, long start, long end, long downloaded) {
		this.task = task;
		this.start = start;
		this.end = end;
		this.downloaded = downloaded;
	}

	public int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
	}

	public long getDownloadedSize() {
		return downloaded;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	DownloadTask getTask() {
		return task;
	}

	/**
	 * 在新线程中开始下载, 结束后交回manager; 线程在主线程处理完当前消息后才开始,
	 * 使加入任务处随后发出的"create"广播先于下载的状态广播
	 */
	void start(DownloadTaskManager manager) {
		this.manager = manager;
		stopped = false;
		// Set before the thread exists, so the manager and DAO see the block as connecting right
		// away.
		state = 2;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new Thread(DownloadBlock.this).start();
			}
		});
	}

	/**
	 * 停止下载, 断开连接使等待中的读取立即结束; 断开在另一线程中进行, 因为它要等正在读取的线程,
	 * 而调用方可能是主线程并持有manager的锁
	 */
	void stop() {
		stopped = true;
		// The local copy keeps the connection to disconnect fixed even if run's finally sets the
		// field to null meanwhile.
		final HttpURLConnection connection = this.connection;
		if (connection != null) {
			new Thread() {
				@Override
				public void run() {
					connection.disconnect();
				}
			}.start();
		}
	}

	@Override
	public void run() {
		manager.sendState(task, "connect", 0);
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Example: start 0, downloaded 1000 and end -1 give "bytes=1000-", an open range to
			// the end of the file.
			connection.setRequestProperty("Range", "bytes=" + (start + downloaded) + "-" + (end < 0 ? "" : String.valueOf(end)));
			int code = connection.getResponseCode();
			long total;
			if (code == HttpURLConnection.HTTP_PARTIAL) {
				// Content-Range: bytes 100-4517/4518
				String range = connection.getHeaderField("Content-Range");
				// The number after the slash is the size of the whole file, not the length still
				// to be sent.
				total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1));
			} else if (code == HttpURLConnection.HTTP_OK) {
				// 服务器不支持断点续传, 从头下载
				downloaded = 0;
				total = connection.getContentLength();
			} else {
				throw new IOException("HTTP " + code);
			}
			// 任务的fileId用作文件总大小
			task.setFileId((int) total);
			state = 4;
			task.setState(4);

			File dir = new File(CommonUtility.getAppDownPath(manager.getContext()));
			dir.mkdirs();
			out = new RandomAccessFile(new File(dir, task.getSavePath()), "rw");
			// "rw" does not truncate the file, and seeking lets several blocks write separate
			// parts of the same file.
			out.seek(start + downloaded);
			in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			long lastTime = System.currentTimeMillis();
			long lastSize = downloaded;
			int n;
			// stopped is checked before each read; a disconnect from stop makes a blocked read
			// throw instead, which ends in the catch.
			while (!stopped && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				downloaded += n;
				long now = System.currentTimeMillis();
				// 每半秒报告一次进度, 速度单位K/s
				if (now - lastTime >= 500) {
					// Example: 512000 bytes in 500 ms give 512000 * 1000 / 1024 / 500 = 1000 K/s.
					long speed = (downloaded - lastSize) * 1000 / 1024 / (now - lastTime);
					manager.sendState(task, "process", speed);
					lastTime = now;
					lastSize = downloaded;
				}
			}
			// The loop also ends when stopped is set, so the flag decides between stopped (5) and
			// done (7).
			state = stopped ? 5 : 7;
		} catch (IOException e) {
			// An IOException raised after stop counts as stopped, because stop's disconnect can
			// itself make the read fail.
			state = stopped ? 5 : 6;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
		// Reached after the streams and connection are closed, both on normal end and after an
		// IOException.
		manager.onBlockEnd(this);
	}
}
