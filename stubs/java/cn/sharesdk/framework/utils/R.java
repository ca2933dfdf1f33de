package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the share service's resource helper: the folder where share images are cached
 * (the app's cache folder, or a sub-folder of it), ending with a separator. Only the members the
 * app calls.
 */
public class R {

	public static String getCachePath(Context context, String category) {
		File dir = category == null ? context.getCacheDir() : new File(context.getCacheDir(), category);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
