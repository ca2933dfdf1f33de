/*
 * Manages the floating ball and the stack of big floating windows over a game, with all state
 * static. The ball is created once and placed at the position saved in preferences for the game's
 * package. createBigWindow builds the view for a type, detaches the current top, attaches the new
 * view and pushes it, so only the top is on screen. removeBigWindow detaches the top, then steps
 * back, clears the stack, or trims it to the home view. A later MAIN_BIG_FLOAT_VIEW call
 * re-attaches that kept view without rebuilding it. pack must be set before GIFT_DETAIL_VIEW is
 * opened.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.constom.FloatGameColumnView;
import com.fenvelio.gamestrategy.constom.FloatGiftDetailView;
import com.fenvelio.gamestrategy.constom.FloatGiftListView;
import com.fenvelio.gamestrategy.constom.FloatHomeView;
import com.fenvelio.gamestrategy.constom.FloatStrategyDetailView;
import com.fenvelio.gamestrategy.constom.FloatStrategyListView;
import com.fenvelio.gamestrategy.constom.FloatWindowButton;

import java.util.List;
import java.util.Stack;

/**
 * 游戏上的悬浮球与攻略悬浮窗。大悬浮窗一层层打开，放在堆栈中，只有栈顶的显示在屏幕上。
 */
public class MyWindowManager {
	/**
	 * 攻略首页
	 */
	public static final int MAIN_BIG_FLOAT_VIEW = 1;

	/**
	 * 游戏专区
	 */
	public static final int GAME_COLUMN_VIEW = 2;

	/**
	 * 攻略列表
	 */
	public static final int STRATEGY_LIST_VIEW = 3;

	/**
	 * 攻略详情
	 */
	public static final int STRATEGY_DETAIL_VIEW = 4;

	/**
	 * 礼包列表
	 */
	public static final int GIFT_LIST_VIEW = 5;

	/**
	 * 礼包详情
	 */
	public static final int GIFT_DETAIL_VIEW = 6;

	/**
	 * 礼包列表中点开的礼包，由礼包详情界面显示
	 */
	public static Pack pack;

	/**
	 * 悬浮球
	 */
	private static FloatWindowButton smallWindow;

	/**
	 * 悬浮球布局参数
	 */
	private static LayoutParams smallWindowParams;

	/**
	 * 保存界面
	 */
	private static Stack<View> bigFloatView = new Stack<View>();

	/**
	 * 竖大界面布局参数
	 */
	private static LayoutParams windowVerticalParams;

	/**
	 * 创建悬浮球，放在该游戏上次拖到的位置。
	 */
	public static void createSmallWindow(Context context, String packageName) {
		// A second call while the ball exists does nothing, so its packageName is ignored until
		// removeSmallWindow runs.
		if (smallWindow != null) {
			return;
		}
		WindowManager windowManager = getWindowManager(context);
		smallWindow = new FloatWindowButton(context);
		// Type, format, flags and gravity are set once; size and position are reapplied on every
		// call.
		if (smallWindowParams == null) {
			smallWindowParams = new LayoutParams();
			smallWindowParams.type = LayoutParams.TYPE_PHONE;
			smallWindowParams.format = PixelFormat.RGBA_8888;
			smallWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
					| LayoutParams.FLAG_NOT_FOCUSABLE;
			smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
		}
		smallWindowParams.width = FloatWindowButton.floatButtonWidth;
		smallWindowParams.height = FloatWindowButton.floatButtonHeight;
		// 默认在屏幕左边中间
		smallWindowParams.x = PreferenceUtils.getIntValue(packageName + "xPosi", 0);
		smallWindowParams.y = PreferenceUtils.getIntValue(packageName + "yPosi",
				MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenHeight() / 2);
		smallWindow.setWindowParams(smallWindowParams);
		smallWindow.setProcessName(packageName);
		windowManager.addView(smallWindow, smallWindowParams);
	}

	/**
	 * 移除悬浮球。
	 */
	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			try {
				getWindowManager(context).removeView(smallWindow);
			} catch (Exception e) {
			}
			// The field is cleared even when removeView threw, so the next createSmallWindow
			// builds a fresh ball.
			smallWindow = null;
		}
	}

	/**
	 * 创建一个大悬浮窗，盖住当前显示的那一个。
	 * 
	 * @param windowTag 悬浮球所在游戏的包名，关闭时在它上面重建悬浮球
	 * @param gid 游戏id（攻略详情中用作分享的id）
	 * @param extra 攻略列表为栏目id；攻略详情为 栏目id*攻略id*赞数*游戏名
	 * @param viewType 界面类型，见上面的常量
	 */
	public static void createBigWindow(Context context, String windowTag, String gid, String extra,
			String url, String title, List<Guide> guides, int viewType, boolean scrollable) {
		try {
			WindowManager windowManager = getWindowManager(context);
			View view;
			switch (viewType) {
			case MAIN_BIG_FLOAT_VIEW:
				// A non-empty stack here means the home view was kept at the last close. It is
				// re-attached without a push, so the stack is unchanged.
				if (!bigFloatView.isEmpty()) {
					// 不是第一次 显示关闭时保留的首页
					windowManager.addView(bigFloatView.firstElement(), getBigWindowParams(context));
					return;
				}
				view = new FloatHomeView(context, windowTag, title);
				break;
			case GAME_COLUMN_VIEW:
				view = new FloatGameColumnView(context, gid, title, windowTag);
				break;
			case STRATEGY_LIST_VIEW:
				view = new FloatStrategyListView(context, gid, extra, title, guides, windowTag);
				break;
			case STRATEGY_DETAIL_VIEW:
				// The limit -1 keeps trailing empty parts. "12*345*7*Name" splits into
				// ["12","345","7","Name"]. With fewer than three asterisks, args[3] throws; the
				// catch below swallows it and nothing is shown.
				String[] args = extra.split("\\*", -1);
				view = new FloatStrategyDetailView(context, url, title, windowTag, gid,
						args[0], args[1], args[2], args[3]);
				break;
			case GIFT_LIST_VIEW:
				view = new FloatGiftListView(context, gid, windowTag);
				break;
			case GIFT_DETAIL_VIEW:
				// This reads the static pack, which the caller must have set just before.
				view = new FloatGiftDetailView(context, pack, windowTag);
				break;
			default:
				// An unknown viewType returns before the stack or the screen is touched.
				return;
			}
			// The previous top is detached so only one big window is on screen. It stays in the
			// stack so going back can re-attach it.
			if (!bigFloatView.isEmpty()) {
				try {
					windowManager.removeView(bigFloatView.peek());
				} catch (Exception e) {
				}
			}
			windowManager.addView(view, getBigWindowParams(context));
			// The push comes only after addView succeeds, so the stack never holds a view that
			// failed to attach.
			bigFloatView.push(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 竖大界面布局参数，宽高随屏幕方向
	 */
	private static LayoutParams getBigWindowParams(Context context) {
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
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The min and max make the size independent of which side the metrics report as width.
			// Landscape 1920x1080 gives 1536 by 1080; portrait 1080x1920 gives 1080 by 1344.
			windowVerticalParams.width = (int) (Math.max(width, height) * 0.8);
			windowVerticalParams.height = Math.min(width, height);
		} else {
			windowVerticalParams.width = Math.min(width, height);
			windowVerticalParams.height = (int) (Math.max(width, height) * 0.7);
		}
		return windowVerticalParams;
	}

	/**
	 * 用于控制在屏幕上添加或移除悬浮窗，取自悬浮窗所在的context
	 */
	private static WindowManager getWindowManager(Context context) {
		// Nothing is cached; each call uses the context passed in.
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * 悬浮球或大悬浮窗（包括关闭时保留的首页）存在则返回true。
	 */
	public static boolean isWindowShowing() {
		// A detached home view kept in the stack also counts as showing.
		return smallWindow != null || !bigFloatView.isEmpty();
	}

	/**
	 * 从窗口中移除栈顶的大悬浮窗。
	 * 
	 * @param isRePosition 返回上一级：丢掉当前界面，重新显示上一个
	 * @param isDeleteCache 关闭时丢掉所有界面；否则只保留首页，下次打开时直接显示
	 */
	public static void removeBigWindow(Context context, int viewType, boolean isRePosition, boolean isDeleteCache) {
		try {
			if (bigFloatView.isEmpty()) {
				return;
			}
			WindowManager windowManager = getWindowManager(context);
			try {
				// The exception is swallowed when the top is not attached, so the stack is still
				// updated.
				windowManager.removeView(bigFloatView.peek());
			} catch (Exception e) {
			}
			// isRePosition takes precedence over isDeleteCache. Starting from [home, column,
			// list]: going back leaves [home, column] with column re-attached, deleting leaves [],
			// and neither flag leaves [home], detached.
			if (isRePosition) {
				bigFloatView.pop();
				if (!bigFloatView.isEmpty()) {
					windowManager.addView(bigFloatView.peek(), getBigWindowParams(context));
				}
			} else if (isDeleteCache) {
				bigFloatView.clear();
			} else {
				// Views above home are dropped; home stays for the next MAIN_BIG_FLOAT_VIEW open.
				while (bigFloatView.size() > 1) {
					bigFloatView.pop();
				}
			}
		} catch (Exception e) {
		}
	}

}
