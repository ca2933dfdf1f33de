/*
 * Serves bitmaps from a bounded memory cache with a map of soft references behind it, and queues
 * load requests for a fixed thread pool. getInstance builds a single shared instance with four
 * threads and a cache size chosen by SDK level. enqueue adds a request to taskQueue under that
 * list's own lock and submits one LoadTask for each new request. getBitmap checks the memory cache
 * and then the soft cache. The static accessors give the disk cache, the pending-request map and
 * the handler to code outside this class.
 */
package com.fenvelio.gamestrategy.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseLruCache;
import unnamed.ContextBinder;
import unnamed.DiskCache;
import unnamed.IndexRange;
import unnamed.LoadRequest;
import unnamed.LoadTask;
import unnamed.MainHandler;
import unnamed.MemoryCache;

/**
 * 图片加载管理
 */
public class ImageLoaderManager {

	/**
	 * Set only once by createInstance; later calls return this object and ignore their size and
	 * thread arguments.
	 */
	private static ImageLoaderManager instance;

	public int maxTasks = 1;
	private ExecutorService executor;
	private DiskCache diskCache;
	public BaseLruCache<String, Bitmap> memoryCache;
	/**
	 * 软引用缓存，内存不足时可被回收
	 */
	public ConcurrentHashMap<String, SoftReference<Bitmap>> softCache;
	public LinkedList<LoadRequest> taskQueue = new LinkedList<LoadRequest>();
	private ConcurrentHashMap<String, IndexRange> pendingRequests = new ConcurrentHashMap<String, IndexRange>();
	private Handler handler = new MainHandler(this);

	private ImageLoaderManager(int maxThreadNum, int memCacheSize, int diskCacheSize) {
		memoryCache = new MemoryCache(this, memCacheSize);
		try {
			diskCache = new DiskCache(diskCacheSize);
		} catch (IOException e) {
			// If DiskCache fails to open, diskCache stays null and getDiskCache returns null.
			e.printStackTrace();
		}
		softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(40);
		executor = Executors.newFixedThreadPool(maxThreadNum);
	}

	/**
	 * Synchronized so that threads racing through getInstance's unlocked null check still end up
	 * sharing one instance.
	 */
	public synchronized static ImageLoaderManager createInstance(int maxThreadNum, int memCacheSize,
			int diskCacheSize) {
		if (instance == null) {
			instance = new ImageLoaderManager(maxThreadNum, memCacheSize, diskCacheSize);
		}
		return instance;
	}

	public static ImageLoaderManager getInstance(Context ctx) {
		if (ctx == null) {
			throw new NullPointerException("context can't be null!");
		}
		if (instance == null) {
			// Worked sizes: SDK 7 gives 5 MB, SDK 8 to 11 gives 6 MB, SDK 14 gives 7 MB, and
			// anything below 7 keeps the 6 MB default. The same value sizes both the memory and
			// the disk cache.
			int cacheSize = 6 * 1024 * 1024;// 6M
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
				cacheSize = 5 * 1024 * 1024;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
				cacheSize = 6 * 1024 * 1024;
			} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				cacheSize = 7 * 1024 * 1024;
			}
			instance = createInstance(4, cacheSize, cacheSize);
		}
		// Runs on every call, not only the call that creates the instance.
		ContextBinder.bind(ctx);
		return instance;
	}

	public static DiskCache getDiskCache(ImageLoaderManager manager) {
		return manager.diskCache;
	}

	public static ConcurrentHashMap getPendingRequests(ImageLoaderManager manager) {
		return manager.pendingRequests;
	}

	public static Handler getHandler(ImageLoaderManager manager) {
		return manager.handler;
	}

	/**
	 * 从缓存中获取图片
	 * 
	 * @param url
	 * @return Bitmap
	 */
	public Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			memoryCache.remove(url);
			SoftReference<Bitmap> reference = softCache.get(url);
			if (reference != null) {
				bitmap = reference.get();
				if (bitmap == null) {
					// A cleared reference is dropped from the map, and null is returned to the
					// caller.
					softCache.remove(url);
				}
			}
		}
		return bitmap;
	}

	/**
	 * 将请求入队列
	 * 
	 * @param request
	 */
	public void enqueue(LoadRequest request) {
		synchronized (taskQueue) {
			// Duplicates are found through LoadRequest's equals.
			int index = taskQueue.indexOf(request);
			if (index != -1) {
				LoadRequest r = taskQueue.get(index);
				// 未开始的请求移到队尾
				if (r.getStatus() == 0) {
					taskQueue.remove(index);
					taskQueue.addLast(r);
				}
			} else {
				if (taskQueue.size() == 0) {
					// Message 2 is sent only when the queue goes from empty to non-empty.
					handler.sendEmptyMessage(2);
				}
				taskQueue.addLast(request);
				// Each new request adds one task. At most maxThreadNum tasks run at once, and the
				// rest wait in the executor.
				executor.execute(new LoadTask(this, null));
			}
		}
	}

}
