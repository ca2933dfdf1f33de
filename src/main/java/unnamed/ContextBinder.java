/*
 * Stores the application context from bind, so classes without a Context, such as DiskCache, can
 * read it.
 */
package unnamed;

import android.content.Context;

/**
 * 图片加载使用的应用上下文
 */
public final class ContextBinder {

	private static Context context;

	public static void bind(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context get() {
		return context;
	}
}
