package com.fenvelio.gamestrategy.constom.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.EdgeAligner;
import unnamed.EdgeSide;

/**
 * Shows a bitmap fitted into the view with a crop window over it. The window starts on the whole
 * bitmap; its corners and sides are dragged to resize it and its inside to move it.
 */
public class CropImageView extends ImageView {

	private Bitmap bitmap;

	/**
	 * Where the bitmap is drawn in the view; the crop window stays inside it
	 */
	private Rect bitmapRect = new Rect();

	/**
	 * The handle being dragged, null when none
	 */
	private EdgeAligner aligner;

	/**
	 * Touch offset to the handle, so the window does not jump under the finger
	 */
	private float offsetX;

	private float offsetY;

	private float handleRadius;

	private float snapRadius;

	private Paint shadePaint;

	private Paint borderPaint;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		float density = getResources().getDisplayMetrics().density;
		handleRadius = 24 * density;
		snapRadius = 3 * density;
		shadePaint = new Paint();
		shadePaint.setColor(0xB0000000);
		borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
	}

	/**
	 * 设置要裁剪的图片
	 */
	public void setCropBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		bitmapRect.setEmpty();
		setImageBitmap(bitmap);
	}

	/**
	 * 裁剪框内的图片, 按原图的像素
	 */
	public Bitmap getCroppedBitmap() {
		if (bitmapRect.isEmpty()) {
			return bitmap;
		}
		float scale = bitmap.getWidth() / (float) bitmapRect.width();
		int x = Math.max(0, Math.round((EdgeSide.LEFT.getPosition() - bitmapRect.left) * scale));
		int y = Math.max(0, Math.round((EdgeSide.TOP.getPosition() - bitmapRect.top) * scale));
		int width = Math.min(bitmap.getWidth() - x, Math.round((EdgeSide.RIGHT.getPosition() - EdgeSide.LEFT.getPosition()) * scale));
		int height = Math.min(bitmap.getHeight() - y, Math.round((EdgeSide.BOTTOM.getPosition() - EdgeSide.TOP.getPosition()) * scale));
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bitmap == null) {
			return;
		}
		RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageMatrix().mapRect(shown);
		Rect rect = new Rect();
		shown.round(rect);
		rect.offset(getPaddingLeft(), getPaddingTop());
		// A new bitmap or size puts the crop window back on the whole bitmap.
		if (!rect.equals(bitmapRect)) {
			bitmapRect = rect;
			EdgeSide.LEFT.setPosition(rect.left);
			EdgeSide.TOP.setPosition(rect.top);
			EdgeSide.RIGHT.setPosition(rect.right);
			EdgeSide.BOTTOM.setPosition(rect.bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmapRect.isEmpty()) {
			return;
		}
		float left = EdgeSide.LEFT.getPosition();
		float top = EdgeSide.TOP.getPosition();
		float right = EdgeSide.RIGHT.getPosition();
		float bottom = EdgeSide.BOTTOM.getPosition();
		// Darkens the bitmap outside the window, then outlines the window.
		canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, top, shadePaint);
		canvas.drawRect(bitmapRect.left, bottom, bitmapRect.right, bitmapRect.bottom, shadePaint);
		canvas.drawRect(bitmapRect.left, top, left, bottom, shadePaint);
		canvas.drawRect(right, top, bitmapRect.right, bottom, shadePaint);
		canvas.drawRect(left, top, right, bottom, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmapRect.isEmpty()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			aligner = EdgeAligner.pick(x, y, handleRadius);
			if (aligner == null) {
				return false;
			}
			offsetX = handleOffset(x, EdgeSide.LEFT.getPosition(), EdgeSide.RIGHT.getPosition());
			offsetY = handleOffset(y, EdgeSide.TOP.getPosition(), EdgeSide.BOTTOM.getPosition());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (aligner != null) {
				aligner.moveTo(x + offsetX, y + offsetY, bitmapRect, snapRadius);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			aligner = null;
			return true;
		default:
			return false;
		}
	}

	/**
	 * From the touch to the edge it grabbed on one axis, or to the window's middle when it grabbed
	 * neither edge
	 */
	private float handleOffset(float touch, float start, float end) {
		if (Math.abs(touch - start) <= handleRadius) {
			return start - touch;
		} else if (Math.abs(touch - end) <= handleRadius) {
			return end - touch;
		}
		return (start + end) / 2 - touch;
	}
}
