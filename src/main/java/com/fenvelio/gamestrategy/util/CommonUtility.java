/*
 * Static helpers shared across the app: storage paths and file writing, toasts and dialogs,
 * network checks, apk download and install, clipboard, manifest meta-data, relative time text, and
 * starting ManageService. getAppDownPath is the common base directory; saveBitmap, addTask and
 * installApp all resolve files under it, so changing it moves saved images, downloads and installs
 * together. addTask couples three stores of download state: DownloadTaskDao, the
 * DownloadTaskManager queue and the shared GlobalApplication.downloadInfos list. It reports each
 * outcome by broadcasting DownloadManagerActivity.ACTION_DOWNLOAD_STATE.
 */
package com.fenvelio.gamestrategy.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.service.ManageService;
import com.fenvelio.gamestrategy.task.DownAppDataTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.DownloadInfo;
import unnamed.DownloadTaskDao;
import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import unnamed.LoadingDialog;

/**
 *******************************************************************************
 * Description: 常用方法集合
 *
 *******************************************************************************
 */
public class CommonUtility {
    /**
     * 获取app下载路径
     */
    public static String getAppDownPath(Context context) {
        String rootDir;
        // Uses the external storage root when it is mounted, otherwise the app's private files
        // directory. Both results end in "/GameStrategy/", so callers can append a file name
        // directly.
        if (isSdcardExist()) {
            rootDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/GameStrategy/";
        } else {
            rootDir = context.getFilesDir().getAbsolutePath()
                    + "/GameStrategy/";
        }
        return rootDir;
    }

    /**
     * 设置返回键图片
     */
    public static void setBackImg(Context context, TextView tv) {
        // The drawable gets explicit bounds at its minimum size because setCompoundDrawables draws
        // nothing for a drawable without bounds.
        Drawable dw = context.getResources().getDrawable(R.drawable.back_selector);
        dw.setBounds(0, 0, dw.getMinimumWidth(),
                dw.getMinimumHeight());
        tv.setCompoundDrawables(dw, null, null, null);
    }

    /**
     * 创建Root Directory
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            // mkdir creates only the last path segment, so the parent must already exist. A
            // failure or exception is ignored, and the caller gets no signal.
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存单张图片Bitmap到下载目录
     */
    public static void saveBitmap(Context context, Bitmap bm, String picName) {
        // The download directory is made first so the FileOutputStream below can open. An existing
        // file with the same name is overwritten.
        makeRootDirectory(CommonUtility.getAppDownPath(context));
        File f = new File(CommonUtility.getAppDownPath(context), picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            // Only logged: nothing is written and the caller is not told.
            BDebug.d("sss", "FileNotFoundException:");
        } catch (IOException e) {
            BDebug.d("sss", "IOException");
            e.printStackTrace();
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                // A network that is still connecting counts as available. A missing service, no
                // active network or any exception yields false.
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 打开应用详情设置界面
     */
    public static void openMiuiSetting(Context context) {
        String pkg = context.getPackageName();
        // The package: URI opens this app's own details screen in system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + pkg));
        context.startActivity(intent);
    }

    /**
     * 显示加载对话框
     *
     * @param message       加载信息
     * @param cancelListener 对话框取消回调
     * @return 加载对话框指针
     */
    public static LoadingDialog showLoadingDialog(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return LoadingDialog.showLoading(context, message, cancelable,
                cancelListener);
    }

    /**
     * 显示Toast信息
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * 显示Toast信息
     */
    public static void showToast(Context context, String msg) {
        // A null or empty message is skipped, so no blank toast appears. The resource-id overload
        // resolves its string and lands here.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加一个下载任务
     *
     * @param url            下载地址
     * @param fileName       app名称
     * @param context        上下文
     * @param md5            app标识
     * @param packageName    包名
     * @return 添加成功，返回下载任务指针
     */
    public static DownloadTask addTask(String url, String fileName,
                                       Context context, String md5, int id, String packageName,
                                       DownloadTaskManager mDownloadTaskManager) {
        DownloadTask task = null;
        // With no network, no task is created: a "fail" broadcast carrying the reason text goes
        // out and null is returned.
        if (!isNetworkAvailable(context)) {// 网络不可用
            Intent intent = new Intent();
            intent.putExtra("packageName", packageName);
            intent.putExtra("flag", "fail");
            intent.putExtra(
                    "reason",
                    context.getResources().getString(
                            R.string.data_load_fail_please_check_network_settings));
            intent.setAction(DownloadManagerActivity.ACTION_DOWNLOAD_STATE);
            context.sendBroadcast(intent);
        } else {
            // A null manager or empty url only shows a toast, and the method also returns null.
            if (mDownloadTaskManager != null && !TextUtils.isEmpty(url)) {
                task = mDownloadTaskManager
                        .createTask(url, getAppDownPath(context), fileName
                                + ".apk", 1, md5, packageName);
                // The task is recorded in the DAO before enqueue, so it is stored whether it
                // starts now or has to wait.
                DownloadTaskDao.getInstance().addTask(task);
                // enqueue's result picks the outcome: true sends "create" and records state 2,
                // false sends "wait" and records state 1.
                boolean flag = mDownloadTaskManager.enqueue(task);
                if (flag) {
                    Intent intent = new Intent();
                    intent.putExtra("packageName", packageName);
                    intent.putExtra("flag", "create");
                    intent.setAction(DownloadManagerActivity.ACTION_DOWNLOAD_STATE);
                    // Only the "create" broadcast also reaches receivers in stopped applications.
                    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    context.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("packageName", packageName);
                    intent.putExtra("flag", "wait");
                    intent.setAction(DownloadManagerActivity.ACTION_DOWNLOAD_STATE);
                    context.sendBroadcast(intent);
                }

                // 判断是否在待下载列表
                DownloadInfo di = new DownloadInfo();
                di.setMd5(md5);
                di.setPackageName(packageName);
                di.setDownloadUrl(url);
                di.setLocalPath(task.getSavePath());
                di.setTaskId(task.getTaskId());
                di.setState(flag ? 2 : 1);
                di.setIconUrl(md5);

                // The shared list is keyed by package name. An existing entry keeps its place and
                // gets the new task id and state; otherwise the new DownloadInfo is appended. This
                // method therefore adds no second entry for a package already listed.
                boolean isEquel = false;
                int k = 0;
                for (; k < GlobalApplication.downloadInfos.size(); k++) {
                    if (GlobalApplication.downloadInfos.get(k).getPackageName()
                            .equals(packageName)) {
                        isEquel = true;
                        break;
                    }
                }
                if (isEquel) {
                    GlobalApplication.downloadInfos.get(k).setTaskId(task.getTaskId());
                    if (flag) {
                        GlobalApplication.downloadInfos.get(k).setState(2);
                    } else {
                        GlobalApplication.downloadInfos.get(k).setState(1);
                    }
                }
                if (!isEquel)
                    GlobalApplication.downloadInfos.add(di);
            } else {
                showToast(context,
                        context.getResources().getString(R.string.down_url_null));
            }
        }
        return task;
    }

    /**
     * 判断SD卡是否存在
     */
    public static boolean isSdcardExist() {
        // Only MEDIA_MOUNTED counts, so read-only mounts and removed media are both treated as
        // absent.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 格式化文件大小---
     *
     * @param size 文件大小
     * @return 格式化后文件大小
     */
    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Thresholds are powers of 1024 and two decimals are always printed. For example, 1536 is
        // below 1048576, so it prints 1536/1024 = 1.5 as "1.50K", and 500 prints "500.00B". The
        // "#" pattern shows no leading zero, so 0 prints ".00B".
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 安装app
     *
     * @param context
     * @param currentName 应用apk文件名称
     * @return 是否已启动安装
     */
    public static boolean installApp(Context context, String currentName) {
        boolean flag = false;
        String path = getAppDownPath(context);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File f = new File(path, currentName);
        // Returns false without starting anything when the file is missing. Otherwise a file: URI
        // with the apk MIME type goes to the system installer, and NEW_TASK lets a non-activity
        // context start it.
        if (f.exists()) {
            intent.setDataAndType(Uri.fromFile(f),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
            flag = true;
        }
        return flag;
    }

    /**
     * 获取可用存储空间大小
     */
    public static long displaySdcardMemory() {
        long sdSize = 0;
        // Measures external storage when mounted, else the internal data partition. The result is
        // block size times available blocks, multiplied as long values so that large volumes do
        // not overflow.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {// 如果有外接的SD存储卡
            File sdDir = Environment.getExternalStorageDirectory();// 获得外接SD存储卡根目录
            StatFs sf = new StatFs(sdDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            sdSize = blockSize * availCount;
        } else {// 使用机身提供的存储介质
            File root = Environment.getDataDirectory();
            StatFs sf = new StatFs(root.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            sdSize = blockSize * availCount;
        }
        return sdSize;
    }

    /**
     * Description: 添加到下载栏中<br>
     */
    @SuppressLint("NewApi")
    public static void systemDown(String url, Context context) {
        DownloadManager downloaderManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE);
            // The download notification shows while running and stays after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            // The saved name is the url's tail from its last "/", slash included. A url with no
            // "/" makes substring(-1) throw, which lands in the catch below.
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, url.substring(url
                            .lastIndexOf("/")));
            downloaderManager.enqueue(request);
            showToast(
                    context,
                    context.getResources().getString(R.string.system_down_start));
        } catch (Exception e) {
            // On any failure, such as a non-http url rejected by the request or a missing download
            // service, the url is handed to an activity that views it instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            e.printStackTrace();
        }
    }

    /**
     * Description: 添加到剪贴板<br>
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static void setClipBoard(Context context, String text) {
        // Gets a handle to the clipboard service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, the clipboard takes a plain-text ClipData. Older releases only
            // offer the text-only android.text.ClipboardManager used in the else branch.
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

    /**
     * Description: 后台获取下载数据<br>
     */
    public static void setDownData(Context context, String first, String second, String third) {
        // Runs DownAppDataTask asynchronously with no loading view and no animation, passing the
        // three strings through unchanged.
        AsyncUtils.execute(new DownAppDataTask(context, null, false, first, second, third));
    }

    /**
     * Description: 获取meta-data值<br>
     */
    public static String getMetaDataValue(Context context, String name) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key and a missing metaData bundle both end in the RuntimeException below.
            // A present value is returned through toString, so an integer entry comes back as its
            // digits.
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(
                    "Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + name
                    + "' is not defined in the manifest file's meta data.");
        }
        return value.toString();
    }
    
    /**
     * Description: 将时间戳转换为时间语言描述<br>
     */
    public static String getTimestampFormat(Context context, String timestamp, String ago) {
    	// A null or empty timestamp returns an empty string; every other result has ago appended.
    	String str = "";
    	if (TextUtils.isEmpty(timestamp)) {
    		return str;
    	}
    	
    	// timestamp is in seconds. A non-numeric value makes parseLong throw
    	// NumberFormatException.
    	Long ts = Long.parseLong(timestamp);
    	Long currentTimestamp = System.currentTimeMillis() / 1000;
    	Long record = currentTimestamp - ts;
    	Date date = new Date();
    	Long min = record / 60; // min
    	// A timestamp in the future gives a negative difference and also reads as just now.
    	if (min <= 0) {
    		str = context.getString(R.string.just_now) + ago;
    	} else if (min > 0 && min <= 59) {
    		str = min + context.getString(R.string.minute_before) + ago;
    	} else if (min < date.getHours() * 60 + date.getMinutes()) {
    		str = min / 60 + context.getString(R.string.hour_before) + ago;
    	} else if (min < (date.getHours() + 24)* 60 + date.getMinutes()) {
    		str = "1" + context.getString(R.string.day_before) + ago;
    	} else if (min < 525600 + date.getMinutes()) {
    		str = min / 60 / 24 + context.getString(R.string.day_before) + ago;
    	} else {
    		str = min / 60 / 24 / 365 + context.getString(R.string.year_before) + ago;
    	}
    	
    	return str;
    }
    //开启后台服务-----------------------------------------------------
    public static void checkService(Context context) {
    	ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	// Only the first 200 running services are checked, matched on ManageService's full class
    	// name.
    	List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);  
    	Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator();
    	boolean flag = false;
    	while (iterator.hasNext() && !flag) {
    	     ActivityManager.RunningServiceInfo info = iterator.next();
    	     BDebug.d("service", "--" + info.service.getClassName() + "---");
    	     if (info.service.getClassName().equals("com.fenvelio.gamestrategy.service.ManageService")) {
    	    	 BDebug.d("service", "********has***********");
    	    	 flag = true;
    	       break;
    	    }
    	}
    	// The service is started only when no match was found.
    	if (!flag) {
    		context.startService(new Intent(context, ManageService.class));
    	}
    }
    //文件操作---------------------------------------------------------------------------------------------------
    public static boolean createFile(final String fileName, final boolean isCreateDir) {
        try {
		   File file = new File(fileName);
		   // An existing file is left alone and reported as false.
		   if (file.exists()) {
		       return  false;
		    } else {
		       try {
		          return file.createNewFile();
		       } catch (IOException e) {
		           //文件所在目录不存在
		           if (isCreateDir) {
		                 File dir = file.getParentFile(); 
		              if (!dir.exists()) {
		                  dir.mkdirs();
		              }
		              try {
		                 return file.createNewFile();
		              } catch (IOException e1) {
		                 throw e1;
		              }
		           } else {
		              throw e;
		           }
		       } 
		   }
        } catch (IOException e) {
            // The IOException leaves unchanged, without this method declaring it.
            throw sneakyThrow(e);
        }
		}

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original checked exception propagates. The RuntimeException return type only lets
        // callers write throw, which satisfies the compiler's flow checks.
        throw (T) thrown;
    }
    
}
