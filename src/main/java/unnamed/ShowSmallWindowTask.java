/*
 * Runnable that the monitor posts when an enabled package is in the foreground and no floating
 * window shows. It creates or empties the shared index map and then creates the small window for
 * that package.
 */
package unnamed;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.MyWindowManager;

import java.util.LinkedHashMap;

class ShowSmallWindowTask implements Runnable {
    final ForegroundAppMonitor monitor;
    final String               packageName;

    ShowSmallWindowTask(ForegroundAppMonitor monitor, String packageName) {
        this.monitor = monitor;
        this.packageName = packageName;
    }

    public void run() {
        // Unlike the close task, this creates the map when it is null, because a new window
        // follows.
        if (null == GlobalApplication.indexMap) {
            GlobalApplication.indexMap = new LinkedHashMap<>();
        } else {
            GlobalApplication.indexMap.clear();
        }
        MyWindowManager.createSmallWindow(monitor.context, packageName);
    }
}
