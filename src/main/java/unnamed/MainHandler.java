/*
 * Bound to the main looper in its constructor, so message 1 sent from any loading thread is
 * handled on the UI thread; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvelio.gamestrategy.cache.ImageLoaderManager;

/**
 * 在主线程把加载好的图片显示到控件上(消息1)
 */
public class MainHandler extends Handler {

	final ImageLoaderManager manager;

	public MainHandler(ImageLoaderManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			LoadRequest request = (LoadRequest) msg.obj;
			// 控件已显示别的地址时不再设置
			if (request.bitmap != null && !request.isStale()) {
				request.imageView.setImageBitmap(request.bitmap);
			}
		}
	}
}
