/*
 * Describes one image load for one ImageView and carries the loaded Bitmap from a loading thread
 * to the main thread. Equality is the URL plus the view's identity, so a queue can find and remove
 * the request. shape turns the bitmap into a circle or rounded rectangle before it is shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 一次图片加载请求: 地址、显示的控件和显示形状
 */
public class LoadRequest {

	public final String url;
	public final ImageView imageView;
	/** 列表中的图片所在的列表, 其他为null */
	public final ViewGroup parent;
	public final boolean circle;
	public final float roundPx;
	/** 加载结果 */
	public Bitmap bitmap;
	/** 0 等待, 1 加载中 */
	private int status;

	public LoadRequest(String url, ImageView imageView, ViewGroup parent, boolean circle, float roundPx) {
		this.url = url;
		this.imageView = imageView;
		this.parent = parent;
		this.circle = circle;
		this.roundPx = roundPx;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** 控件已改为显示别的地址(列表行被复用) */
	public boolean isStale() {
		// Any tag not equal to the URL counts as stale, a null tag included.
		return !url.equals(imageView.getTag());
	}

	/** 按请求的形状(圆形或圆角)裁剪图片 */
	public Bitmap shape(Bitmap src) {
		// With no circle and a radius of zero or less, the source itself is returned and nothing
		// is drawn.
		if (!circle && roundPx <= 0) {
			return src;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		Canvas canvas = new Canvas(out);
		if (circle) {
			// The radius is half the shorter side: 100x60 gives a circle of radius 30 centred at
			// (50,30), so the longer side is cut off and the corners stay transparent.
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		} else {
			canvas.drawRoundRect(new RectF(0, 0, w, h), roundPx, roundPx, paint);
		}
		return out;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LoadRequest)) {
			return false;
		}
		LoadRequest that = (LoadRequest) o;
		// Compares views by reference, so the same URL in two different ImageViews makes two
		// separate requests.
		return url.equals(that.url) && imageView == that.imageView;
	}

	@Override
	public int hashCode() {
		return url.hashCode() * 31 + System.identityHashCode(imageView);
	}
}
