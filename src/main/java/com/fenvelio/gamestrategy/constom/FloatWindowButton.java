/*
 * Runs a draggable floating button over other apps. Clicking it opens a popup menu whose items
 * open strategy, message, nearby-people or screenshot floating windows, and each of these then
 * removes the small window. A touch listener feeds drag coordinates into the instance fields
 * through the static accessors, and updateWindowPosition turns them into window moves saved under
 * keys built from the process name. setWindowParams must come before any move or menu placement,
 * since both change the same layout params. Screen capture is attempted only when an su binary
 * exists; it reads the raw framebuffer and converts it to a Bitmap.
 */
package com.fenvelio.gamestrategy.constom;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.MessageCount;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.MessageWindowManager;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.NearbyWindowManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShellUtil;
import com.fenvelio.gamestrategy.util.ShotWindowManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import unnamed.FloatWindowTouchListener;
import unnamed.FloatMessageCollectTask;
import unnamed.FloatWindowRefreshRunnable;
import unnamed.SoundLoadCompleteListener;

public class FloatWindowButton extends LinearLayout implements View.OnClickListener {

    private Context context;

    private WindowManager windowManager;

    /**
     * Window position and flags for this view, set through setWindowParams and changed in place by
     * every move, so they must be set before the first drag or menu placement.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 悬浮按钮的宽度
     */
    public static int floatButtonWidth;

    /**
     * 悬浮按钮的高度
     */
    public static int floatButtonHeight;

    /**
     * 用来保存状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * Raw screen coordinates where the current touch began, compared with rawX/rawY to tell a drag
     * from a tap.
     */
    private float downX;

    private float downY;

    /**
     * Latest raw screen coordinates of the moving touch, written through setRawX/setRawY.
     */
    private float rawX;

    private float rawY;

    /**
     * 触摸点相对于按钮的偏移量
     */
    private float touchOffsetX;

    /**
     * Together with touchOffsetX, subtracted from the raw touch point so the button keeps the same
     * spot under the finger while dragged.
     */
    private float touchOffsetY;

    private ImageView messageIcon;

    private View menuView;

    private LinearLayout menuLayout;

    /**
     * Built on the first showMenu call and reused after that; it is null until then, which is why
     * the menu branches in onClick check it before dismissing.
     */
    private PopupWindow popupWindow;

    private ScaleAnimation scaleAnimation;

    /**
     * Lives inside the popup, so it exists only after the first showMenu; updateMessageIcon
     * touches only the button's own badge.
     */
    private ImageView menuMessageIcon;

    public List<MessageCount> messageCounts;

    /**
     * Matched against running process names in clearProcessFlag; it also prefixes the saved
     * position keys and is passed to every window this button opens.
     */
    private String processName;

    /**
     * Inflates the button layout into itself and copies the inner button's declared width and
     * height into the static fields, so the last instance built sets them for all readers. Clicks
     * open the menu and touches go to the drag listener.
     */
    public FloatWindowButton(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_button, this);
        View view = findViewById(R.id.float_button);
        messageIcon = (ImageView) findViewById(R.id.new_message);
        floatButtonWidth = view.getLayoutParams().width;
        floatButtonHeight = view.getLayoutParams().height;
        TextView floatButton = (TextView) findViewById(R.id.float_button);
        floatButton.setOnClickListener(this);
        floatButton.setOnTouchListener(new FloatWindowTouchListener(this));
        setFocusable(true);
    }

    // 供触摸监听等辅助类访问内部状态
    public static float setTouchOffsetX(FloatWindowButton button, float touchOffsetX) {
        button.touchOffsetX = touchOffsetX;
        return touchOffsetX;
    }

    public static float setTouchOffsetY(FloatWindowButton button, float touchOffsetY) {
        button.touchOffsetY = touchOffsetY;
        return touchOffsetY;
    }

    public static float setDownX(FloatWindowButton button, float downX) {
        button.downX = downX;
        return downX;
    }

    public static float setDownY(FloatWindowButton button, float downY) {
        button.downY = downY;
        return downY;
    }

    public static float setRawX(FloatWindowButton button, float rawX) {
        button.rawX = rawX;
        return rawX;
    }

    public static float setRawY(FloatWindowButton button, float rawY) {
        button.rawY = rawY;
        return rawY;
    }

    /**
     * Returns the cached status bar height read by reflection, or 0 if that lookup failed.
     */
    public static int statusBarHeightOf(FloatWindowButton button) {
        return button.getStatusBarHeight();
    }

    public static Context contextOf(FloatWindowButton button) {
        return button.context;
    }

    /**
     * Entry point for the deferred screenshot; it does nothing unless an su binary is found.
     */
    public static void requestScreenCapture(FloatWindowButton button) {
        button.captureScreenIfRooted();
    }

    /**
     * Forwards the drag update; the window only moves once the 20-pixel threshold is passed.
     */
    public static void moveWindow(FloatWindowButton button, boolean isActionUp) {
        button.updateWindowPosition(isActionUp);
    }

    /**
     * 设置窗口参数
     *
     * @param params
     */
    public void setWindowParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    /**
     * 设置进程名称
     *
     * @param processName
     */
    public void setProcessName(String processName) {
        this.processName = processName;
        // A stored top value other than the default "-1" means this process has one, so it is
        // loaded in the background.
        if (!"-1".equals(PreferenceUtils.getStringValue("top==" + processName,
                "-1"))) {
            loadTopStatus();
        }
        GlobalApplication.indexMap.put(1, 41);
    }

    /**
     * 更新消息图标状态
     */
    public void updateMessageIcon() {
        // The count is stored as a string: a value above zero shows the badge, and a non-numeric
        // value makes Integer.valueOf throw NumberFormatException.
        if (Integer.valueOf(PreferenceUtils.getStringValue("messageType1", "0")) > 0) {
            messageIcon.setVisibility(VISIBLE);
        } else {
            messageIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Serves both the floating button and the popup items, which all register this object as
        // their listener. The window-opening items dismiss the popup first, while exit leaves it
        // showing.
        switch (v.getId()) {
            case R.id.float_button: {
                showMenu();
                break;
            }
            case R.id.strategy_tv: {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                openStrategyWindow();
                break;
            }
            case R.id.message_tv: {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                openMessageWindow();
                break;
            }
            case R.id.nearby_person_tv: {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                openNearbyWindow();
                break;
            }
            case R.id.intercept_screen_tv: {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Posted instead of run directly, so it executes on a later turn of this thread's
                // message loop, after this click and the popup dismissal have been handled.
                new Handler().post(new FloatWindowRefreshRunnable(this));
                break;
            }
            case R.id.exit_interim_tv: {
                // Only clears the stored flag for the matching running process; the button and the
                // popup stay.
                clearProcessFlag();
                break;
            }

            default:
                break;
        }

    }

    /**
     * 显示弹出菜单
     */
    public void showMenu() {
        // The popup and its listeners are built once; later calls only reposition and reanimate
        // it.
        if (popupWindow == null) {
            menuView = View.inflate(context, R.layout.float_menu, null);
            menuLayout = (LinearLayout) menuView.findViewById(R.id.float_menu_ll);
            TextView interceptTv = (TextView) menuView
                    .findViewById(R.id.intercept_screen_tv);
            TextView exitInterimTv = (TextView) menuView
                    .findViewById(R.id.exit_interim_tv);
            TextView strategyTv = (TextView) menuView.findViewById(R.id.strategy_tv);
            TextView messageTv = (TextView) menuView.findViewById(R.id.message_tv);
            menuMessageIcon = (ImageView) menuView.findViewById(R.id.new_message_iv);
            TextView nearbyPersonTv = (TextView) menuView
                    .findViewById(R.id.nearby_person_tv);
            popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, with focusable and outside-touchable, a touch
            // outside the popup dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            interceptTv.setOnClickListener(this);
            exitInterimTv.setOnClickListener(this);
            strategyTv.setOnClickListener(this);
            messageTv.setOnClickListener(this);
            nearbyPersonTv.setOnClickListener(this);
        }
        // The button width w is the unit for all popup offsets below.
        int w = getWidth();
        BDebug.d("popup", "width = " + w);
        int[] location = new int[2];
        getLocationOnScreen(location);
        int x = location[0];
        BDebug.d("popup", "x = " + x);

        // Scales only vertically, from 0 to full height, pivoting on the popup's left edge and
        // vertical middle. It runs for 300 ms.
        scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        menuView.startAnimation(scaleAnimation);
        // The side depends on the button's left edge: past mid-screen the menu opens to the left,
        // otherwise to the right. Example with a 1080-pixel screen and w = 60: x = 700 gives 1400
        // > 1080, so the menu sits at offset -222; x = 200 gives 400, so it sits at +70.
        if (x * 2 > MobileDeviceUtil.getInstance(
                context.getApplicationContext()).getScreenWidth()) {
            popupWindow.showAtLocation(this, Gravity.LEFT
                    | Gravity.CENTER_VERTICAL, -(int) (w * 3.7), 0);
            BDebug.d("popup", "showLeft");
            BDebug.d("popup", "llWidth = " + menuLayout.getWidth());
            // If the button is closer than 3.7 widths to the left edge, the button window itself
            // is moved to x = 3.7·w (222 for w = 60), and that x is saved.
            if (x < (int) (w * 3.7)) {
                setWindowX((int) (w * 3.7));
            }
        } else {
            popupWindow.showAtLocation(this, Gravity.LEFT
                    | Gravity.CENTER_VERTICAL, w + 10, 0);
            BDebug.d("popup", "showRight");
            BDebug.d("popup", "llWidth = " + menuLayout.getWidth());
            // Past screen width minus 5.5·w (750 for a 1080-pixel screen and w = 60), the window
            // is pulled back to screen width minus 5.8·w (732), and that x is saved.
            if (x > MobileDeviceUtil.getInstance(
                    context.getApplicationContext()).getScreenWidth()
                    - (int) (w * 5.5)) {
                setWindowX(MobileDeviceUtil.getInstance(
                        context.getApplicationContext()).getScreenWidth()
                        - (int) (w * 5.8));
            }
        }
        // Applies the same badge rule as updateMessageIcon to the menu's copy of the icon each
        // time the menu opens.
        if (Integer.valueOf(PreferenceUtils.getStringValue("messageType1", "0")) > 0) {
            menuMessageIcon.setVisibility(VISIBLE);
        } else {
            menuMessageIcon.setVisibility(GONE);
        }

    }

    /**
     * 更新x位置
     *
     * @param x
     */
    private void setWindowX(int x) {
        // Requires layoutParams from setWindowParams; the new x is also stored under processName +
        // "xPosi".
        layoutParams.x = x;
        windowManager.updateViewLayout(this, layoutParams);
        PreferenceUtils.setIntValue(processName + "xPosi", layoutParams.x);
    }

    /**
     * 移动距离超过阈值时更新窗口位置并保存
     *
     * @param isActionUp
     */
    private void updateWindowPosition(boolean isActionUp) {
        // Any exception, such as one from unset layoutParams, is swallowed, and the window stays
        // where it was.
        try {
            // Movements of 20 pixels or less on both axes from the touch-down point are ignored,
            // so a tap neither shifts nor resaves the window. Example: down at (100, 100) and now
            // at (115, 110) gives no move; now at (125, 110) moves the window.
            if (Math.abs(rawX - downX) > 20.0F || Math.abs(rawY - downY) > 20.0F) {
                // Subtracting the offset keeps the finger on the same point of the button.
                layoutParams.x = (int) (rawX - touchOffsetX);
                layoutParams.y = (int) (rawY - touchOffsetY);
                windowManager.updateViewLayout(this, layoutParams);
                PreferenceUtils.setIntValue(processName + "xPosi", layoutParams.x);
                PreferenceUtils.setIntValue(processName + "yPosi", layoutParams.y);
                BDebug.d("show", "move+  " + processName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 打开攻略悬浮窗
     */
    private void openStrategyWindow() {
        // Opens the main strategy window for this process with empty string arguments, then
        // removes the small floating button window.
        MyWindowManager.createBigWindow(getContext(), processName, "", "", "", "", null, MyWindowManager.MAIN_BIG_FLOAT_VIEW, false);
        MyWindowManager.removeSmallWindow(getContext());
    }

    /**
     * 打开消息悬浮窗
     */
    private void openMessageWindow() {
        MessageWindowManager.createBigWindow(getContext(), processName, "", "", "", "", null, MessageWindowManager.MAIN_BIG_FLOAT_VIEW, false);
        MyWindowManager.removeSmallWindow(getContext());
    }

    /**
     * 打开附近的人悬浮窗
     */
    private void openNearbyWindow() {
        NearbyWindowManager.createBigWindow(getContext(), processName, null, NearbyWindowManager.MAIN_BIG_FLOAT_VIEW, false);
        MyWindowManager.removeSmallWindow(getContext());
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // Read once by reflection from the platform's internal dimension resource and cached in a
        // static field shared by all instances. On failure it stays 0, and the lookup runs again
        // on the next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private void captureScreenIfRooted() {
        // 先检查是否已经有了root
        File binSu = new File("/system/bin/su");
        File xbinSu = new File("/system/xbin/su");
        // An su binary in either location counts as root access; without one there is no sound,
        // capture or window.
        if (binSu.exists() || xbinSu.exists()) {
            // The sound is started before the capture, which runs synchronously while the
            // framebuffer is read.
            playShutterSound();
            // 如果root了，执行root截图
            final Bitmap bitmap = captureScreen();
            // A null result means the capture failed, and no window opens.
            if (bitmap != null) {
                // 将截屏的图片显示出来
                showScreenshotWindow(bitmap);
            }
        }
    }

    private void showScreenshotWindow(Bitmap bitmap) {
        ShotWindowManager.createBigWindow(getContext(), processName, "", bitmap, ShotWindowManager.MAIN_BIG_FLOAT_VIEW, false);
        MyWindowManager.removeSmallWindow(getContext());
    }

    private void playShutterSound() {
        // A new one-stream pool is created for each shot. Loading is asynchronous, so anything
        // done once the sound is loaded belongs to the load-complete listener, which receives this
        // pool.
        SoundPool mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,
                1);
        mSoundPool.load(context, R.raw.screen, 1);
        mSoundPool
                .setOnLoadCompleteListener(new SoundLoadCompleteListener(this, mSoundPool));
    }

    /**
     * 获取截图
     *
     * @return
     */
    public Bitmap captureScreen() {
        InputStream in = null;
        try {
            // 获取系统su权限
            ShellUtil.getInstance().rootCommand(
                    context.getPackageCodePath());
            // 读取帧缓冲设备中的屏幕数据
            in = new FileInputStream(new File("/dev/graphics/fb0"));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            // Display size and pixel format set how many bytes are read: for example, 720 × 1280
            // at 4 bytes per pixel is 3,686,400 bytes.
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // 获取屏幕像素格式
            int pixelFormat = display.getPixelFormat();
            PixelFormat pixelFormatInfo = new PixelFormat();
            PixelFormat.getPixelFormatInfo(pixelFormat, pixelFormatInfo);
            // 每个像素的字节数
            int bytesPP = pixelFormatInfo.bytesPerPixel;
            // 每屏的总字节数
            byte[] buffer = new byte[height * width * bytesPP];
            // readFully throws an IOException if the device yields fewer bytes than the buffer
            // holds, and the method then returns null.
            new DataInputStream(in).readFully(buffer);
            // 将屏幕截屏信息转换为一帧图片
            int[] pixels = new int[height * width];
            // Formats other than the three handled in convertPixels leave every pixel 0, which
            // gives a fully transparent image.
            convertPixels(pixels, buffer, pixelFormat);
            // 获取到bitmap
            return Bitmap.createBitmap(pixels, width, height,
                    Bitmap.Config.ARGB_4444);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any open or read failure, which is only logged.
        return null;
    }

    /**
     * 将屏幕截屏信息转换为一帧图片
     *
     * @param colors
     * @param dataArray
     * @param format
     */
    private void convertPixels(int[] colors, byte[] dataArray, int format) {
        int i = 0;
        // Each branch turns framebuffer bytes into opaque ARGB ints; the byte array must hold at
        // least colors.length pixels of the given size.
        switch (format) {
            case PixelFormat.RGBA_8888:
                // Bytes are read as R, G, B, A for each pixel. The stored alpha byte is ignored,
                // and 0xff000000 makes every pixel opaque. Example: bytes 0x12 0x34 0x56 0x00 give
                // 0xFF123456.
                for (; i < colors.length * 4; i += 4) {
                    int r = dataArray[i] & 0xff;
                    int g = dataArray[i + 1] & 0xff;
                    int b = dataArray[i + 2] & 0xff;
                    colors[i / 4] = r << 16 | g << 8 | b | 0xff000000;
                }
                break;
            case PixelFormat.RGBX_8888:
                // The same byte order as RGBA_8888; the unused fourth byte gives way to opaque alpha.
                for (; i < colors.length; i++) {
                    colors[i] = (dataArray[i * 4] & 0xff) << 16 | (dataArray[i * 4 + 1] & 0xff) << 8
                            | dataArray[i * 4 + 2] & 0xff | 0xff000000;
                }
                break;
            case PixelFormat.RGB_565:
                for (; i < colors.length; i++) {
                    // Each 16-bit pixel is stored low byte first; red is the top 5 bits, green the
                    // middle 6 and blue the low 5.
                    int value = (dataArray[i * 2] & 0xff) | (dataArray[i * 2 + 1] & 0xff) << 8;
                    int r = value >> 11;
                    int g = value >> 5 & 0x3f;
                    int b = value & 0x1f;
                    // Each channel is widened to 8 bits by shifting it left and copying its top
                    // bits into the gap, so full red 31 becomes 248 | 7 = 255 and full green 63
                    // becomes 252 | 3 = 255.
                    colors[i] = b >> 2 | b << 3 | ((r >> 2 | r << 3) << 16 | 0xff000000 | (g >> 4 | g << 2) << 8);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 载入置顶状态
     */
    private void loadTopStatus() {
        // Runs the collect task in the background with the stored top value and the process name,
        // and hands it this button as well.
        AsyncUtils.execute(new FloatMessageCollectTask(this, context, null, false, PreferenceUtils.getStringValue("top==" + processName, "-1"), processName));
    }

    public void clearProcessFlag() {
        // Only the first running process whose name equals processName is affected, and its
        // pid-keyed flag is set to false; if none matches, nothing is stored.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo ai : list) {
            if (ai.processName.equals(processName)) {
                PreferenceUtils.setBooleanValue("processId" + ai.pid, false);
                BDebug.d("process", processName + "---pId = " + ai.pid);
                break;
            }
        }
    }
}
