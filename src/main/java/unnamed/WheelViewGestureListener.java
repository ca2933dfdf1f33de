/*
 * Turns gestures into wheel movement: a press stops any running scroll, a drag scrolls the wheel
 * directly, and a fling hands a velocity to the wheel's scroller and starts scrolling.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenvelio.gamestrategy.constom.WheelView;

/**
 * 手势动作监听
 */
public class WheelViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheelView;
	public WheelViewGestureListener(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// When touch is disabled, false is returned and nothing is stopped.
		if (WheelView.isTouchEnabled(wheelView)) {
			WheelView.getScroller(wheelView).forceFinished(true);
            WheelView.cancelScrolling(wheelView);
            return true;
        }
        return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The fling starts from the absolute position, e.g. item 3 with height 40 and offset 10
		// gives 130; a non-cyclic wheel of 10 items is bounded to 0..400, while a cyclic one is
		// bounded only by Integer.MAX_VALUE either way.
		WheelView.setLastScrollY(wheelView, WheelView.getCurrentItem(wheelView) * WheelView.getItemHeight(wheelView) + WheelView.getScrollOffset(wheelView));
        int maxY = wheelView.cyclic ? Integer.MAX_VALUE : WheelView.getAdapter(wheelView).getItemsCount() * WheelView.getItemHeight(wheelView);
        int minY = wheelView.cyclic ? -maxY : 0;
        // The cast applies to -velocityY before the integer halving, so velocityY 1000 becomes
        // -500.
        WheelView.getScroller(wheelView).fling(0, WheelView.getLastScrollY(wheelView), 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        WheelView.startScrolling(wheelView, 0);
        return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		WheelView.clearHandlerMessages(wheelView);
		// distanceY is the previous position minus the current one, so negating it moves the wheel
		// with the finger.
		WheelView.scrollBy(wheelView, (int) -distanceY);
		return true;
	}
}
