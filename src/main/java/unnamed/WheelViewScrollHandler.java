/*
 * Drives scroller-based wheel motion one step per message, re-posting itself until the scroller
 * finishes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenvelio.gamestrategy.constom.WheelView;

/**
 * 滚动的Handler
 */
public class WheelViewScrollHandler extends Handler {
	final WheelView wheelView;
	public WheelViewScrollHandler(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public void handleMessage(Message msg) {
		WheelView.getScroller(wheelView).computeScrollOffset();
        int currY = WheelView.getScroller(wheelView).getCurrY();
        // Delta is last minus current, e.g. last 130 and current 100 scroll the wheel by 30.
        int delta = WheelView.getLastScrollY(wheelView) - currY;
        WheelView.setLastScrollY(wheelView, currY);
        if (delta != 0) {
        	WheelView.scrollBy(wheelView, delta);
        }

        // 如果已经接近最终位置，直接结束滚动。
        if (Math.abs(currY - WheelView.getScroller(wheelView).getFinalY()) < 1) {
            WheelView.getScroller(wheelView).getFinalY();
            WheelView.getScroller(wheelView).forceFinished(true);
        }
        // The same what is re-posted, so a scroll keeps its phase; when finished, what 0 reports a
        // scroll change and any other value ends the scroll.
        if (!WheelView.getScroller(wheelView).isFinished()) {
        	WheelView.getScrollHandler(wheelView).sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
        	WheelView.notifyScrollChanged(wheelView);
        } else {
        	wheelView.onScrollEnd();
        }
	}
}
