/*
 * Sizes each bitmap as row bytes times height, so a 100x100 ARGB_8888 image counts 400*100 =
 * 40000; each entry passed to entryRemoved moves into the manager's soft-reference map.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenvelio.gamestrategy.cache.ImageLoaderManager;

import java.lang.ref.SoftReference;

/**
 * 图片内存缓存, 按字节计大小; 移出的图片转入软引用缓存
 */
public class MemoryCache extends BaseLruCache<String, Bitmap> {

	final ImageLoaderManager manager;

	public MemoryCache(ImageLoaderManager manager, int maxSize) {
		super(maxSize);
		this.manager = manager;
	}

	@Override
	protected int sizeOf(Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	protected void entryRemoved(String key, Bitmap value) {
		manager.softCache.put(key, new SoftReference<Bitmap>(value));
	}
}
