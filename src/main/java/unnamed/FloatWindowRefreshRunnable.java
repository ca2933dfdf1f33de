/*
 * Runs a screen-capture request for the float window button; exceptions thrown by the request are
 * caught and dropped.
 */
package unnamed;

import com.fenvelio.gamestrategy.constom.FloatWindowButton;

public class FloatWindowRefreshRunnable implements Runnable {
	final FloatWindowButton button;
	public FloatWindowRefreshRunnable(FloatWindowButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		try {
			FloatWindowButton.requestScreenCapture(button);
		} catch (Exception e) {
		}
	}
}
