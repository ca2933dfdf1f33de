/*
 * Tracks touches on the float window button to drag it: a press records the touch offset and start
 * point, and each move records the new point and moves the window.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fenvelio.gamestrategy.constom.FloatWindowButton;

public class FloatWindowTouchListener implements View.OnTouchListener {
	final FloatWindowButton button;
	public FloatWindowTouchListener(FloatWindowButton button) {
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			FloatWindowButton.setTouchOffsetX(button, event.getX());
			FloatWindowButton.setTouchOffsetY(button, event.getY());
			FloatWindowButton.setDownX(button, event.getRawX());
			// Raw Y is measured from the top of the screen, so the status bar height is
			// subtracted; e.g. raw 500 with a 60-pixel bar gives 440.
			FloatWindowButton.setDownY(button, event.getRawY() - FloatWindowButton.statusBarHeightOf(button));
			break;
		case MotionEvent.ACTION_MOVE:
			FloatWindowButton.setRawX(button, event.getRawX());
			FloatWindowButton.setRawY(button, event.getRawY() - FloatWindowButton.statusBarHeightOf(button));
			FloatWindowButton.moveWindow(button, true);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
