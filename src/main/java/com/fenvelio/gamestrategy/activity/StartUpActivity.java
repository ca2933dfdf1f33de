/*
 * Startup screen. onCreate records the start time. When offline, it shows a dialog and returns
 * early. Otherwise it starts a SessionLoginTask, the download service and the analytics
 * online-config update, then shows a cached or bundled splash image. The static getters, setters
 * and startScan/startHomeScan wrappers expose fields and private steps to StartUpHandler,
 * StartUpThread and the other helper classes. The two scans write the app-wide maps and lists in
 * GlobalApplication and the matching preferences. A "lastScanTime" preference carries state from
 * one scan to the next.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownloadService;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateFormats;
import unnamed.GameListDao;
import unnamed.LogoDownloadThread;
import unnamed.BackKeyListener;
import unnamed.SessionLoginTask;
import unnamed.StartUpHandler;
import unnamed.StartUpThread;

/**
 * 启动页
 */
public class StartUpActivity extends BaseActivity {

    // 升级信息
    private UpdateInfo updateInfo;

    // 网络错误对话框
    private Dialog netDialog;

    // 启动页请求地址
    private String splashUrl;
    // 本地启动图路径
    private String splashPath;

    // 获取开始时间
    private long startTime;

    /**
     * Built with this activity at construction. In this class it is only started from the offline
     * dialog's confirm button. A Java thread can be started only once, so that path must not run
     * twice on one instance.
     */
    private HandlerThread workerThread = new StartUpThread(this, "HandlerThread");

    private RelativeLayout loadingLayout;

    /**
     * Exposed through getHandler for code outside the activity.
     */
    private Handler handler = new StartUpHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_up);

        // 获取开始时间
        startTime = System.currentTimeMillis();

        // The early return skips loadingLayout, checkUpdate, the service and the splash. onResume
        // recreates the activity once a network is back, so all of these then run.
        if (!CommonUtility.isNetworkAvailable(this)) {
            showNetErrorDialog();
            return;
        }

        // 初始化请求等待界面
        loadingLayout = (RelativeLayout) this.findViewById(R.id.loading_progress_rl);
        // 系统配置
        checkUpdate();

        // 启动下载服务
        Intent service = new Intent(StartUpActivity.this, DownloadService.class);
        startService(service);

        // 友盟--在线参数
        MobclickAgent.updateOnlineConfig(this);

        loadSplash();
    }

    /**
     * Stretches the image to the exact screen size without keeping its aspect ratio; for example,
     * a 1080x1920 image becomes 720x1280 on a 720x1280 screen. If memory runs out, null is
     * returned and showSplash hands that null to the ImageView.
     */
    public static Bitmap scaleToScreen(Context context, Bitmap bitmap) {
        int screenWidth = MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenWidth();//屏幕宽度 px
        int screenHeight = MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenHeight();//屏幕高度 px

        Bitmap toScreenBitmap = null;//设置图片宽高
        try {
            toScreenBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth,
                    screenHeight, false);
        } catch (OutOfMemoryError e) {

        }
        return toScreenBitmap;
    }

    // 显示加载的或者默认的
    private void showSplash(Bitmap bitmap) {
        Bitmap toScreenBitmap = scaleToScreen(getApplicationContext(),bitmap);
        ImageView imageView= (ImageView) findViewById(R.id.about_icon_im);
        imageView.setImageBitmap(toScreenBitmap);
    }

    // 显示本地缓存的启动图，没有则显示默认启动图
    private void loadSplash() {
        // Only the first entry from listFiles is used, and listFiles gives no ordering guarantee.
        // A null listing or any other exception lands in the catch block, which falls through to
        // the bundled image. An undecodable file does the same.
        try {
            // 读取本地的启动页
            File[] fs = getSplashDir(getApplicationContext()).listFiles();

            if (fs.length > 0 && fs[0].isFile()) {
                File file = new File(fs[0].getPath());
                // 能找到本地图片
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        showSplash(bitmap);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常，加载默认的启动图
        }
        // 本地不能找到图片，使用默认的
        showSplash(BitmapFactory.decodeResource(getResources(), R.drawable.start_up));
    }

    /**
     * Creates only the last level (cacheDir/splash/) and returns the File even if mkdir failed.
     */
    public static File getSplashDir(Context context) {
        File file = new File(context.getCacheDir().getAbsolutePath() + "/splash/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    private void downloadSplash(String path) {
        // 开启线程下载启动页
        new LogoDownloadThread(this, path).start();
    }

    @Override
    public void onClick(View v) {
        // The settings button opens the wireless settings and leaves the dialog up for onResume to
        // handle. Confirm dismisses the dialog and starts the worker thread. Cancel dismisses it
        // and closes the app screen.
        switch (v.getId()) {
            case R.id.net_set_bt:
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                StartUpActivity.this.startActivity(intent);
                break;
            case R.id.sure_bt:
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                workerThread.start();
                break;
            case R.id.cancle_bt:
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                StartUpActivity.this.finish();
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        // Closes the offline dialog after returning from settings with a network, and starts
        // again so that onCreate runs the setup its early return skipped.
        if (CommonUtility.isNetworkAvailable(this) && netDialog != null && netDialog.isShowing()) {
            netDialog.dismiss();
            recreate();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (updateInfo != null) {
            updateInfo = null;
        }
        super.onDestroy();
    }

    public static Handler getHandler(StartUpActivity activity) {
        return activity.handler;
    }

    /**
     * The dialog width is 80% of the screen, so a 1080 px wide screen gives 864 px. Touches
     * outside the dialog do not close it, and key presses go to BackKeyListener. The text and
     * button listeners are set right after show, on the same thread, before the user can act.
     */
    private void showNetErrorDialog() {
        // 总体布局View
        View mView = getLayoutInflater().inflate(R.layout.common_dialog, null);
        // 定义Dialog布局和参数
        netDialog = new Dialog(this, R.style.commonDialog);
        netDialog.setContentView(mView);
        netDialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = netDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 宽度
        int screenWidth = MobileDeviceUtil.getInstance(getApplicationContext()).getScreenWidth();
        lp.width = (int) (screenWidth * 0.8);
        dialogWindow.setAttributes(lp);

        netDialog.setOnKeyListener(new BackKeyListener(this));
        // 显示对话框
        netDialog.show();

        // 对话框标题
        TextView title = (TextView) mView.findViewById(R.id.dialog_title);
        title.setText(getString(R.string.net_fail));
        // 对话框内容
        TextView msg = (TextView) mView.findViewById(R.id.dialog_msg);
        msg.setText(getString(R.string.net_fail_msg));

        Button netSet = (Button) mView.findViewById(R.id.net_set_bt);
        Button cancel = (Button) mView.findViewById(R.id.cancle_bt);
        Button ok = (Button) mView.findViewById(R.id.sure_bt);

        netSet.setVisibility(View.VISIBLE);
        // 设置
        netSet.setOnClickListener(this);
        // 取消
        cancel.setOnClickListener(this);
        // 确定
        ok.setOnClickListener(this);
    }

    /**
     * Returns the text after the last '/'; for example, "a/b/c.png" gives "c.png". With no '/',
     * lastIndexOf returns -1, so the index is 0 and the whole string comes back. Null input gives
     * null.
     */
    public String getFileName(String pathandname) {
        if (pathandname != null) {
            return pathandname.substring(pathandname.lastIndexOf("/") + 1);
        }
        return null;
    }

    /**
     * The static setters return their argument so a caller can assign and use it in one
     * expression.
     */
    public static UpdateInfo setUpdateInfo(StartUpActivity activity, UpdateInfo info) {
        activity.updateInfo = info;
        return info;
    }

    public static String setSplashUrl(StartUpActivity activity, String splashUrl) {
        activity.splashUrl = splashUrl;
        return splashUrl;
    }

    public static UpdateInfo getUpdateInfo(StartUpActivity activity) {
        return activity.updateInfo;
    }

    public static long getStartTime(StartUpActivity activity) {
        return activity.startTime;
    }

    public static String getSplashPath(StartUpActivity activity) {
        return activity.splashPath;
    }

    public static String setSplashPath(StartUpActivity activity, String path) {
        activity.splashPath = path;
        return path;
    }

    public static HandlerThread getWorkerThread(StartUpActivity activity) {
        return activity.workerThread;
    }

    private void checkUpdate() {
        // loadingLayout must already be set, which onCreate does before calling this.
        AsyncUtils.execute(new SessionLoginTask(StartUpActivity.this, this, loadingLayout, false));
    }

    public static void startScan(StartUpActivity activity) {
        activity.scanInstalledPkgs();
    }

    /**
     * First loads the saved package records into installedList and copies each record into the
     * shared maps: its switch preference (default true) into switchMap, its gid into prefMap and
     * the "top==" preference. It then rebuilds updateList from the installed packages. It reads
     * the previous lastScanTime before overwriting it at the end, so each comparison is against
     * the earlier scan.
     */
    private void scanInstalledPkgs() {
        // 已下载或者安装的游戏列表 数据库保存的之前及之前下载的或者安装的游戏
        GlobalApplication.installedList = GameListDao.getInstance().listPackages();

        for (int n = 0; n < GlobalApplication.installedList.size(); n++) {
            InstalledPkgs dbPkgs = GlobalApplication.installedList.get(n);
            GlobalApplication.switchMap.put(dbPkgs.getPkg(), PreferenceUtils.getBooleanValue(dbPkgs.getPkg(), true));
            GlobalApplication.prefMap.put(dbPkgs.getPkg(), dbPkgs.getGid());
            PreferenceUtils.setStringValue("top==" + dbPkgs.getPkg(), dbPkgs.getGid());
        }
        GlobalApplication.updateList.clear();
        // 扫描文件的最新修改时间
        String lastScanTime = PreferenceUtils.getStringValue("lastScanTime", "0");

        // 扫描安装的游戏
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        for (int j = 0; j < packageInfos.size(); j++) {

            // 应用信息
            PackageInfo info = packageInfos.get(j);
            // 封装的对象
            InstalledPkgs installedPkgs = new InstalledPkgs();
            // 应用名称
            String appName = info.applicationInfo.loadLabel(getPackageManager()).toString();
            installedPkgs.setAppName(appName);
            // 应用包名
            String pkg = info.packageName;
            installedPkgs.setPkg(pkg);

            // 文件路径
            String sourcePath = info.applicationInfo.sourceDir;
            File sourceFile = new File(sourcePath);
            //文件修改时间
            String updateDate = DateFormats.dateFormat.format(sourceFile.lastModified());
            // 应用安装时间
            installedPkgs.setInstallTime(updateDate);

            // 两种过滤机制：1.系统应用不考虑 2.之前扫描过的不再扫描
            boolean isSystem = ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
            // 非系统安装替换或者新的app都是合法的
            if (!isSystem) {
                // 添加新的安装应用
                if (GlobalApplication.globalFlag || (GlobalApplication.installedList.size() == 0) || isNewerVersion(lastScanTime, updateDate)) {
                    GlobalApplication.updateList.add(installedPkgs);
                }
            }
        }

        // 当前扫描时间保存起来
        Date date = new Date(System.currentTimeMillis());
        PreferenceUtils.setStringValue("lastScanTime", DateFormats.dateFormat.format(date));
    }

    public boolean isNewerVersion(String lastScanTime, String updateDate) {
        // An empty value on either side counts as newer. Otherwise the comparison is numeric and
        // strict: lastScanTime "100" with updateDate "250" is true, while equal values are false.
        if (TextUtils.isEmpty(updateDate) || TextUtils.isEmpty(lastScanTime)) {
            return true;
        }

        if (Long.valueOf(updateDate) > Long.valueOf(lastScanTime)) {
            return true;
        }
        return false;
    }

    // 是否保存手机唯一标示,一台终端值保存一次
    public void saveDeviceFile(String path) {
        if (TextUtils.isEmpty(PreferenceUtils.getDeviceId(this))) {
            PreferenceUtils.saveFile(path);
        }
    }

    // 拉取最新的启动图
    public void checkSplashUpdate() {
        // Remembers the first cached file as splashPath. It downloads when the server URL parses
        // and either its path differs from the stored logo URL or nothing is cached. Only the URL
        // path is compared, so a new host with the same path does not trigger a download. A
        // malformed URL leaves url null and skips the download.
        URL url = null;
        File[] fs = getSplashDir(getApplicationContext()).listFiles();

        // 首先不能为空，其次是一张图，其起不影响逻辑
        if (fs.length > 0) {
            splashPath = fs[0].getPath();
        }

        // 接口下载不为空
        if (!TextUtils.isEmpty(splashUrl)) {
            try {
                url = new URL(splashUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(splashUrl) && url != null) {
                if (!url.getPath().equals(PreferenceUtils.getLogoUrl()) || TextUtils.isEmpty(splashPath)) {
                    // 下载新的logo--请求下载，不会影响安装
                    downloadSplash(splashUrl);
                }
            }
        }
    }

    /**
     * Replaces downloadList with one entry per home-screen app, meaning activities that answer
     * ACTION_MAIN with CATEGORY_HOME.
     */
    private void loadHomePkgs() {
        // 应用列表
        GlobalApplication.downloadList = new ArrayList<InstalledPkgs>();

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> launchers = getPackageManager().queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : launchers) {
            InstalledPkgs pkgs = new InstalledPkgs();
            pkgs.setPkg(info.activityInfo.packageName);
            // 添加应用
            GlobalApplication.downloadList.add(pkgs);

            // The stored desktop choice (off until the user sets one) goes to every launcher, in
            // both the map and preferences.
            PreferenceUtils.setBooleanValue("homePkg", PreferenceUtils.getBooleanValue("homePkg", false));
            GlobalApplication.switchMap.put(info.activityInfo.packageName, PreferenceUtils.getBooleanValue("homePkg", true));

            PreferenceUtils.setBooleanValue(info.activityInfo.packageName, PreferenceUtils.getBooleanValue("homePkg", true));

            // Launchers get "-1" in prefMap and in the "top==" preference, where scanned records
            // get their gid.
            GlobalApplication.prefMap.put(info.activityInfo.packageName, "-1");

            PreferenceUtils.setStringValue("top==" + info.activityInfo.packageName, "-1");
        }
    }

    public static void startHomeScan(StartUpActivity activity) {
        activity.loadHomePkgs();
    }

}
