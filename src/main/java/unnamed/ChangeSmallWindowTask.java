/*
 * Runnable that the monitor posts to its Handler when a different enabled package comes to the
 * foreground while a floating window already shows. It resets the shared index map, rebuilds the
 * small window for the new package, and then removes the big windows of all four window managers.
 */
package unnamed;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.MessageWindowManager;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.NearbyWindowManager;
import com.fenvelio.gamestrategy.util.ShotWindowManager;

import java.util.LinkedHashMap;

class ChangeSmallWindowTask implements Runnable {
    final ForegroundAppMonitor monitor;
    final String               packageName;

    ChangeSmallWindowTask(ForegroundAppMonitor monitor, String packageName) {
        this.monitor = monitor;
        this.packageName = packageName;
    }

    public void run() {
        // indexMap is shared through GlobalApplication; it is created here if null, otherwise
        // emptied, so the new package starts with no entries.
        if (null == GlobalApplication.indexMap) {
            GlobalApplication.indexMap = new LinkedHashMap<>();
        } else {
            GlobalApplication.indexMap.clear();
        }
        // Removing before creating leaves a single small window, bound to the new packageName.
        MyWindowManager.removeSmallWindow(monitor.context);
        MyWindowManager.createSmallWindow(monitor.context, packageName);
        MyWindowManager.removeBigWindow(monitor.context, 4, false, true);
        ShotWindowManager.removeBigWindow(monitor.context, ShotWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
        MessageWindowManager.removeBigWindow(monitor.context, MessageWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
        NearbyWindowManager.removeBigWindow(monitor.context, NearbyWindowManager.CHILD_FLOAT_VIEW, false, true);
    }
}
