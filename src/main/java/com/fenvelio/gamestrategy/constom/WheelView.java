/*
 * Numeric wheel picker that draws the adapter's items in rows around a highlighted centre row.
 * Touches go to a GestureDetector and its listener. Scroll steps run through a Handler with
 * messages 0 (fling, then align) and 1 (align, then end), which move the wheel through doScroll.
 * doScroll turns the pixel offset into item changes, and setCurrentItem notifies listeners. When
 * movement stops, notifyScrollChanged snaps to the nearest row. Helpers built with this view reach
 * its private state through the public static accessors.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.fenvelio.gamestrategy.constant.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.NumericWheelAdapter;
import unnamed.WheelViewGestureListener;
import unnamed.WheelViewScrollHandler;

/**
 * 滚轮选择控件：竖向排列的数字，居中的一项为选中项，右侧显示单位。
 * 拖动和惯性滚动由 WheelViewGestureListener 与 WheelViewScrollHandler 驱动，停下时对齐到最近的一项。
 */
public class WheelView extends View {
	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 对齐动画时长 */
	private static final int JUSTIFY_DURATION = 300;

	/**
	 * Supplies item count and text; while it is null, drawing, touch and scrolling do nothing.
	 */
	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private String label;
	/** 循环滚动 */
	public boolean cyclic = false;

	/** 当前项偏离居中位置的像素，正数为向下 */
	private int scrollingOffset;
	/** Scroller 上一步的位置，用于算出每一步滚动的距离 */
	private int lastScrollY;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Handler scrollHandler;

	private Paint itemPaint;
	private Paint currentPaint;
	private Paint labelPaint;
	private Paint centerPaint;

	/**
	 * Each listener is told about every change of currentItem, whether it comes from a call or
	 * from a scroll.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new WheelViewGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		// Built with this view, so scroll steps queued on it act on this wheel.
		scrollHandler = new WheelViewScrollHandler(this);

		itemPaint = newTextPaint(Color.GRAY, Paint.Align.CENTER);
		currentPaint = newTextPaint(Color.BLACK, Paint.Align.CENTER);
		labelPaint = newTextPaint(Color.BLACK, Paint.Align.LEFT);
		centerPaint = new Paint();
		centerPaint.setColor(0x302D7BD0);
	}

	private Paint newTextPaint(int color, Paint.Align align) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		paint.setColor(color);
		paint.setTextAlign(align);
		return paint;
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item at index (wrapped when cyclic; ignored outside the range otherwise) and
	 * tells the changing listeners.
	 */
	public void setCurrentItem(int index) {
		// An empty adapter returns early, which also keeps the modulo below from dividing by zero.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps both ways: with 10 items, -1 becomes 9 and 12 becomes 2.
			index = (index % count + count) % count;
		}
		// Re-selecting the current item fires no listeners and does not redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public String getItemText(int index) {
		return adapter == null ? null : adapter.getItem(index);
	}

	/**
	 * Called when a scroll has come to rest on an item.
	 */
	public void onScrollEnd() {
		scrollingOffset = 0;
		invalidate();
	}

	/**
	 * Static accessors below expose private state to helpers that were only handed this view.
	 */
	public static boolean isTouchEnabled(WheelView wheel) {
		return wheel.isEnabled();
	}

	public static Scroller getScroller(WheelView wheel) {
		return wheel.scroller;
	}

	public static Handler getScrollHandler(WheelView wheel) {
		return wheel.scrollHandler;
	}

	public static NumericWheelAdapter getAdapter(WheelView wheel) {
		return wheel.adapter;
	}

	public static int getCurrentItem(WheelView wheel) {
		return wheel.currentItem;
	}

	public static int getItemHeight(WheelView wheel) {
		return wheel.getItemHeight();
	}

	public static int getScrollOffset(WheelView wheel) {
		return wheel.scrollingOffset;
	}

	/**
	 * Sets the scroller position of the last step (read back by getLastScrollY).
	 */
	public static void setLastScrollY(WheelView wheel, int y) {
		wheel.lastScrollY = y;
	}

	public static int getLastScrollY(WheelView wheel) {
		return wheel.lastScrollY;
	}

	/**
	 * Stops the scroll steps that are queued.
	 */
	public static void cancelScrolling(WheelView wheel) {
		clearHandlerMessages(wheel);
	}

	public static void clearHandlerMessages(WheelView wheel) {
		// Drops only queued messages 0 and 1; the Scroller itself is not stopped.
		wheel.scrollHandler.removeMessages(0);
		wheel.scrollHandler.removeMessages(1);
	}

	/**
	 * Runs the scroller through the handler: message 0 scrolls (a fling) and then aligns, message
	 * 1 aligns and then ends.
	 */
	public static void startScrolling(WheelView wheel, int message) {
		// Any pending step is cleared first, so only one chain of scroll messages runs at a time.
		clearHandlerMessages(wheel);
		wheel.scrollHandler.sendEmptyMessage(message);
	}

	/**
	 * Moves the wheel by delta pixels (positive is down), changing the current item for every
	 * whole item passed.
	 */
	public static void scrollBy(WheelView wheel, int delta) {
		wheel.doScroll(delta);
	}

	/**
	 * The scroll has stopped: aligns to the nearest item, snapping to the neighbour once more than
	 * half an item has been passed.
	 */
	public static void notifyScrollChanged(WheelView wheel) {
		if (wheel.adapter == null) {
			return;
		}
		int offset = wheel.scrollingOffset;
		int itemHeight = wheel.getItemHeight();
		// A positive offset means the wheel was pulled down toward the previous item, so a
		// neighbour exists when currentItem > 0; a negative offset needs a following item.
		boolean hasNext = offset > 0 ? wheel.currentItem > 0 : wheel.currentItem < wheel.adapter.getItemsCount() - 1;
		if (Math.abs(offset) > itemHeight / 2 && (wheel.cyclic || hasNext)) {
			// With itemHeight 40 and offset 25, 25 > 20, so the offset becomes -15 and the wheel
			// finishes on the neighbour.
			offset += offset > 0 ? -itemHeight : itemHeight;
		}
		if (offset != 0) {
			// Reset so the first step of the new scroll is measured from 0.
			wheel.lastScrollY = 0;
			wheel.scroller.startScroll(0, 0, 0, offset, JUSTIFY_DURATION);
			startScrolling(wheel, 1);
		} else {
			wheel.onScrollEnd();
		}
	}

	private int getItemHeight() {
		if (getHeight() > 0) {
			// Five rows share the height: a 200 px view gives 40 px rows, and the minimum of 1
			// keeps the divisions in doScroll valid.
			return Math.max(1, getHeight() / VISIBLE_ITEMS);
		}
		// Before layout there is no height, so twice the text size is used instead.
		return (int) (currentPaint.getTextSize() * 2);
	}

	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollingOffset += delta;
		int itemHeight = getItemHeight();
		// Whole rows passed; integer division truncates toward zero, so -90 with 40 px rows gives
		// -2, as does +90 with 2.
		int count = scrollingOffset / itemHeight;
		// Dragging down (positive offset) moves to earlier items, hence the subtraction.
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (cyclic) {
			pos = (pos % itemsCount + itemsCount) % itemsCount;
		} else if (pos < 0) {
			// Not cyclic: the move is clamped at the first item and only the rows actually passed
			// are taken off the offset.
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		// Keeps the leftover below one row, for example 90 - 2 * 40 = 10.
		scrollingOffset = offset - count * itemHeight;
		// 不循环时在两端最多拖出一项的距离
		if (!cyclic && Math.abs(scrollingOffset) > itemHeight) {
			// Example: at item 1 with 40 px rows, a 90 px pull stops at item 0 and leaves 50 px,
			// which is clamped to 40.
			scrollingOffset = scrollingOffset > 0 ? itemHeight : -itemHeight;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		// A release that the detector does not consume still has to snap to a row.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			notifyScrollChanged(this);
		}
		// Touches are always consumed, even when disabled, so the rest of the gesture keeps coming
		// to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		// Highlight band one row tall, centred vertically.
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, centerPaint);

		int itemsCount = adapter.getItemsCount();
		// half is 3, so rows -3..3 are drawn, one beyond each edge of the five visible, which
		// fills gaps while the wheel is mid-scroll.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = currentItem + k;
			if (cyclic) {
				index = (index % itemsCount + itemsCount) % itemsCount;
			} else if (index < 0 || index >= itemsCount) {
				continue;
			}
			Paint paint = k == 0 ? currentPaint : itemPaint;
			// Subtracting half of (descent + ascent) moves the baseline so the text is centred on
			// the row's middle; scrollingOffset shifts every row together.
			float y = centerY + k * itemHeight + scrollingOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItem(index), centerX, y, paint);
		}
		if (label != null) {
			String current = adapter.getItem(currentItem);
			// The label sits 4 px to the right of the current item's text.
			float x = centerX + (current == null ? 0 : currentPaint.measureText(current) / 2) + 4;
			canvas.drawText(label, x, centerY - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint);
		}
	}
}
