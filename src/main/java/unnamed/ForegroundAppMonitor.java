/*
 * A TimerTask that polls which app is in the foreground and drives the floating windows from the
 * result. Each run reads the top package, publishes it in GlobalApplication.topPackageName, stamps
 * its open time if it is an installed game, and compares it with the package seen on the previous
 * run. If the package is enabled in preferences and its process is not marked closed, a show or
 * change task is posted to the Handler. Otherwise, any open window is closed through a close task.
 * All window work is handed to the Handler's thread instead of running on the timer thread.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.MessageWindowManager;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.NearbyWindowManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShotWindowManager;

import java.util.List;
import java.util.TimerTask;

public class ForegroundAppMonitor extends TimerTask {

    /**
     * Static so that the static getTopPackageName can use it. It is set in the constructor, so a
     * monitor must be built before getTopPackageName is called.
     */
    private static ActivityManager activityManager;

    /**
     * Package seen on the last successful run, null before the first; only run writes it.
     */
    private String previousPackage;

    Context context;

    private Handler handler = new Handler();

    public ForegroundAppMonitor(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 返回当前处于前台的应用程序包名，若获取不到则返回空值。
     */
    public static String getTopPackageName() {
        String packageName = null;
        // Only one task is requested, and its top activity is taken as the foreground app; an
        // empty list or a missing package name returns null.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
                .getRunningTasks(1);
        if (!runningTasks.isEmpty()) {
            ComponentName topActivity = runningTasks.get(0).topActivity;
            if (topActivity != null
                    && !TextUtils.isEmpty(topActivity.getPackageName())) {
                packageName = topActivity.getPackageName();
            }
        }
        return packageName;
    }

    /**
     * 更新悬浮窗状态
     */
    private void updateWindowState(final String packageName,
                                   final String previousPackage) {
        // Each run picks one case. Enabled, not blocked and no window showing posts a show task;
        // enabled with a window up and a package that differs from last run posts a change task;
        // anything else posts a close task if any window shows.
        if (PreferenceUtils.getBooleanValue(packageName, false)
                && !isProcessBlocked(packageName)) {
            if (!MyWindowManager.isWindowShowing()
                    && !MessageWindowManager.isWindowShowing()
                    && !NearbyWindowManager.isWindowShowing()
                    && !ShotWindowManager.isWindowShowing()) {
                MobclickAgent.onResume(context);
                BDebug.d("change", "show");// 显示悬浮窗
                handler.post(new ShowSmallWindowTask(this, packageName));
            } else if (!packageName.equals(previousPackage)) {
                MobclickAgent.onResume(context);
                BDebug.d("change", "show");// 显示悬浮窗
                handler.post(new ChangeSmallWindowTask(this, packageName));
            }
        } else if (MyWindowManager.isWindowShowing()
                || MessageWindowManager.isWindowShowing()
                || NearbyWindowManager.isWindowShowing()
                || ShotWindowManager.isWindowShowing()) {
            MobclickAgent.onPause(context);
            BDebug.d("change", "close");// 隐藏悬浮窗
            handler.post(new CloseAllWindowsTask(this));
        }
    }

    /**
     * 运行在后台的应用程序关闭或恢复
     */
    private boolean isProcessBlocked(String packageName) {
        boolean blocked = false;
        // pId stays 0 when no process name matches, so the lookup then reads the key "processId0".
        int pId = 0;
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
            if (process.processName.equals(packageName)) {
                pId = process.pid;
                BDebug.d("process", packageName + "---pId = " + process.pid);
                break;
            }
        }
        // A missing key defaults to true, meaning not blocked; only a stored false blocks, for
        // example false under "processId1234" when the process pid is 1234.
        if (PreferenceUtils.getBooleanValue("processId" + pId, true)) {
            BDebug.d("process", packageName + "---pId = notClose");
        } else {
            BDebug.d("process", packageName + "---pId = close");
            blocked = true;
        }
        return blocked;
    }

    /**
     * 更新游戏使用时间
     */
    private void updateUsageTime(String packageName) {
        // Every entry whose pkg matches gets the current time in whole seconds, written both to
        // the database through GameListDao and to the cached list; for example, 12345678 ms is
        // stored as "12345".
        if (GlobalApplication.installedList != null
                && GlobalApplication.installedList.size() > 0) {
            for (int i = 0; i < GlobalApplication.installedList.size(); i++) {
                if (GlobalApplication.installedList.get(i).getPkg()
                        .equals(packageName)) {
                    GameListDao.getInstance().updateOpenTime(packageName,
                            "" + System.currentTimeMillis() / 1000);
                    GlobalApplication.installedList.get(i).setUpdateTime(
                            "" + System.currentTimeMillis() / 1000);
                }
            }
        }
    }

    @Override
    public void run() {
        // Each tick's exceptions are printed and swallowed, because an uncaught exception would
        // end the Timer's thread; after a failure previousPackage keeps its old value.
        try {
            String packageName = getTopPackageName();
            GlobalApplication.topPackageName = packageName;
            updateUsageTime(packageName);
            updateWindowState(packageName, previousPackage);
            // This is set only after updateWindowState, which needs the old value for its change
            // check.
            previousPackage = packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
