/*
 * Runnable that the monitor posts when the foreground package is disabled or blocked while any
 * floating window shows. It empties the shared index map and removes the small window and the big
 * windows of all four window managers.
 */
package unnamed;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.MessageWindowManager;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.NearbyWindowManager;
import com.fenvelio.gamestrategy.util.ShotWindowManager;

class CloseAllWindowsTask implements Runnable {
    final ForegroundAppMonitor monitor;

    CloseAllWindowsTask(ForegroundAppMonitor monitor) {
        this.monitor = monitor;
    }

    public void run() {
        // Unlike the show and change tasks, this leaves a null map as null rather than creating
        // it, since nothing will be shown.
        if (null != GlobalApplication.indexMap) {
            GlobalApplication.indexMap.clear();
        }
        MyWindowManager.removeSmallWindow(monitor.context);
        MyWindowManager.removeBigWindow(monitor.context, 4, false, true);
        MessageWindowManager.removeBigWindow(monitor.context, MessageWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
        ShotWindowManager.removeBigWindow(monitor.context, ShotWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
        NearbyWindowManager.removeBigWindow(monitor.context, NearbyWindowManager.CHILD_FLOAT_VIEW, false, true);
    }
}
