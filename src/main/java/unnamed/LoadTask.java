/*
 * Runs one image load on a worker thread, taking the given request or else the newest waiting one
 * from the manager's shared taskQueue. It tries the memory cache, then the disk cache, then the
 * network, and puts a download into the memory cache. The request leaves the queue whether or not
 * a bitmap was found. A found bitmap is shaped and posted as message 1 to the manager's handler.
 * In this file the queue is only read or changed inside a lock on it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvelio.gamestrategy.cache.ImageLoaderManager;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载线程: 取队尾最近的等待请求, 依次从内存、文件缓存、网络取图, 结果交给主线程显示
 */
public class LoadTask implements Runnable {

	final ImageLoaderManager manager;
	/** 指定的请求, 为null时从队列取 */
	final LoadRequest request;

	public LoadTask(ImageLoaderManager manager, LoadRequest request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public void run() {
		LoadRequest r = request != null ? request : next();
		if (r == null) {
			return;
		}
		Bitmap bitmap = manager.getBitmap(r.url);
		// 列表行已被复用的请求不再下载
		if (bitmap == null && !(r.parent != null && r.isStale())) {
			bitmap = load(r.url);
			if (bitmap != null) {
				manager.memoryCache.put(r.url, bitmap);
			}
		}
		synchronized (manager.taskQueue) {
			// Removal goes through equals, so it matches the same URL in the same view.
			manager.taskQueue.remove(r);
		}
		if (bitmap != null) {
			r.bitmap = r.shape(bitmap);
			ImageLoaderManager.getHandler(manager).obtainMessage(1, r).sendToTarget();
		}
	}

	private LoadRequest next() {
		synchronized (manager.taskQueue) {
			// Scans from the end so the most recently added waiting request loads first; setting
			// status 1 while holding the lock keeps two tasks from taking the same request.
			for (int i = manager.taskQueue.size() - 1; i >= 0; i--) {
				LoadRequest r = manager.taskQueue.get(i);
				if (r.getStatus() == 0) {
					r.setStatus(1);
					return r;
				}
			}
		}
		return null;
	}

	private Bitmap load(String url) {
		DiskCache diskCache = ImageLoaderManager.getDiskCache(manager);
		if (diskCache != null) {
			Bitmap bitmap = diskCache.get(url);
			if (bitmap != null) {
				return bitmap;
			}
		}
		// With no network, a disk-cache miss gives null and no connection is opened.
		if (!CommonUtility.isNetworkAvailable(ContextBinder.get())) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			byte[] data = bytes.toByteArray();
			// The bytes go into the disk cache only if they decode to a bitmap; any failure in the
			// connection or the read is printed and gives null.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null && diskCache != null) {
				diskCache.put(url, data);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
