/*
 * Stores downloaded image bytes as files named by the MD5 hex of their URL, in an images folder
 * under the cache directory from ContextBinder, and decodes them back into Bitmaps in get. After
 * each put it sums the folder's file sizes and deletes the files with the oldest modification
 * times until the total is within maxSize. ContextBinder.bind must have run before construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片文件缓存(应用缓存目录下的images), 总大小超过上限时删除最早的文件
 */
public class DiskCache {

	private final File dir;
	private final long maxSize;

	public DiskCache(int maxSize) throws IOException {
		this.maxSize = maxSize;
		dir = new File(ContextBinder.get().getCacheDir(), "images");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("can't create " + dir);
		}
	}

	public Bitmap get(String url) {
		File file = fileOf(url);
		// A missing file gives null, and so does a file that BitmapFactory cannot decode.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public synchronized void put(String url, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(fileOf(url));
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// Example: with maxSize 100 and files of 60 (older) and 70 bytes, the total is 130;
		// deleting the 60-byte file leaves 70 and ends the loop.
		for (int i = 0; total > maxSize && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	private File fileOf(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// %032x pads the positive BigInteger to 32 hex digits, so digests with leading zero
			// bytes still get fixed-length names.
			return new File(dir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
