/*
 * Shows one screenshot-cropping overlay, a FloatCropperImageView, through the system
 * WindowManager; MAIN_BIG_FLOAT_VIEW is the only type handled. createBigWindow sizes shared static
 * layout params to the screen and orientation. It then either builds a new view from the package
 * name, extra info and bitmap and pushes it on a static stack, or re-adds the cached first
 * element. removeBigWindow detaches the view and, with isDeleteCache, drops it from the stack and
 * clears the reference, so the next create builds a fresh view from its new arguments.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.constom.FloatCropperImageView;

import java.util.Stack;

/**
 * 截图框
 */
public class ShotWindowManager {
	/**
	 * 主界面悬浮框
	 */
	public static final int MAIN_BIG_FLOAT_VIEW = 1;

	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager mWindowManager;

	/**
	 * 竖大界面
	 */
	private static FloatCropperImageView bigWindowVertical;

	/**
	 * 保存界面
	 */
	private static Stack<View> bigFloatView = new Stack<View>();

	/**
	 * 竖大界面布局参数
	 */
	private static LayoutParams windowVerticalParams;


	/**
	 * 创建一个大悬浮窗。
	 */
	public static void createBigWindow(Context context,String packageName,String extraInfo,Bitmap shotBmp, int viewType, boolean scrollable) {
		try {
			WindowManager windowManager = getWindowManager(context);
			switch (viewType) {
			case MAIN_BIG_FLOAT_VIEW:
				// The params are created once and kept across calls; only the size below is
				// recomputed each time.
				if (windowVerticalParams == null) {
					windowVerticalParams = new LayoutParams();
					windowVerticalParams.type = LayoutParams.TYPE_PHONE;
					windowVerticalParams.format = PixelFormat.RGBA_8888;
					windowVerticalParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
							| LayoutParams.FLAG_ALT_FOCUSABLE_IM;
					windowVerticalParams.gravity = Gravity.TOP;
					windowVerticalParams.x = 0;
					windowVerticalParams.y = 0;
				}
				// 设置宽、高
				int height = MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenHeight();
				int width = MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenWidth();
				// Landscape takes 80% of the longer side as width and the shorter side as height,
				// e.g. 1920x1080 gives 1536x1080. Portrait takes the shorter side as width and 70%
				// of the longer as height, e.g. 1080x1920 gives 1080x1344.
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (height > width) {
						windowVerticalParams.width = (int) (height * 0.8);
						windowVerticalParams.height = width;
					} else {
						windowVerticalParams.width = (int) (width * 0.8);
						windowVerticalParams.height = height;
					}

				} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (height > width) {
						windowVerticalParams.width = width;
						windowVerticalParams.height = (int) (height * 0.7);
					} else {
						windowVerticalParams.width = height;
						windowVerticalParams.height = (int) (width * 0.7);
					}
				}

				// When a view is still cached, the new packageName, extraInfo and shotBmp are
				// ignored and the old view with its old bitmap is shown again.
				if (!bigFloatView.contains(bigWindowVertical)) {
					// 为真是创建一个界面后放入堆栈中
					bigWindowVertical = new FloatCropperImageView(context,
							packageName,extraInfo,shotBmp);
					windowManager.addView(bigWindowVertical, windowVerticalParams);
					// The view is pushed only after addView succeeds, so a failed add is retried
					// with a new view on the next call.
					bigFloatView.add(bigWindowVertical);
				} else {
					// 不是第一次 显示普通界面
					windowManager.addView(bigFloatView.firstElement(),windowVerticalParams);
					break;
				}
			// Creating a new view falls through to here, which does nothing more.
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The WindowManager of the first context passed in is cached for all later calls.
	 */
	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	/**
	 * 如果竖大界面存在则返回true。
	 */
	public static boolean isWindowShowing() {
		// Stays true after the view is detached, until removeBigWindow runs with isDeleteCache.
		return bigWindowVertical != null;
	}

	/**
	 * 从窗口中移除悬浮窗。
	 */
	public static void removeBigWindow(Context context, int viewType, boolean isRePosition, boolean isDeleteCache) {
		try {
			WindowManager windowManager = getWindowManager(context);
			switch (viewType) {
			case MAIN_BIG_FLOAT_VIEW:
				if (bigWindowVertical != null) {
					try {
						// A removeView failure for a view that is not attached is ignored, so the
						// cache handling below still runs.
						windowManager.removeView(bigWindowVertical);
					} catch (Exception e) {
					}
					Animation mLoadAnimation = AnimationUtils.loadAnimation(
							context, R.anim.from_top_out);
					
					bigWindowVertical.startAnimation(mLoadAnimation);
				}

				// Only with isDeleteCache is the view dropped, so the next createBigWindow builds
				// a new one; ShareUtils calls it this way before sharing.
				if (isDeleteCache) {
					if (bigFloatView.contains(bigWindowVertical)) {
						bigFloatView.remove(bigWindowVertical);
						bigWindowVertical = null;
					}

				}
			default:
				break;
			}

		} catch (Exception e) {
		}
	}

}
