/*
 * Shows one game's guide page: it reads a gid and optional playUrl from the launching intent,
 * requests the guide through GameColumnTask, and bindGuide fills the header, picks the download
 * button state and builds one or two pager fragments. Download and install callbacks from the base
 * class change downloadState and redraw the button row through updateDownloadView, but only for
 * packages listed in the guide. Offline download gives each board of guide URLs its own hidden
 * WebView and walks the URLs in loadPage, skipping ones already marked in preferences. Four atomic
 * counters and several fields are shared with outside helper classes through the static accessors.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.HomeFragmentAdapter;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppCacheChromeClient;
import unnamed.CacheDao;
import unnamed.DownloadClickListener;
import unnamed.DownloadTask;
import unnamed.GameColumnTask;
import unnamed.GuidePageTypeReference;
import unnamed.InstallClickListener;
import unnamed.ListProgressCallback;
import unnamed.LoadWebPageRunnable;
import unnamed.StrategyHomeGameClickListener;
import unnamed.StrategyHomePageClient;

/**
 * 攻略页面
 */
public class StrategyHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Tab row; it is made visible only when the guide's pack column is "1", which also adds the
	 * gift tab.
	 */
	private LinearLayout optionLayout;

	private TextView localGameTv, newStrategyTv;

	private CheckBox localGameLineCb, newStrategyLineCb;

	private ViewPagerCompat viewPager;

	/**
	 * Holds one fragment (game column) or two (game column, then gifts), matching the pager pages
	 * 0 and 1.
	 */
	private ArrayList<Fragment> fragments;

	private HomeFragmentAdapter pagerAdapter;

	private GameColumnActivity gameColumnFragment;

	/**
	 * Created only in the two-tab layout, the only layout with a page 1 for onPageSelected to
	 * reach.
	 */
	private GiftMainActivity giftFragment;

	private TextView titleLeftTv;

	private TextView versionNameTv;

	private TextView appSizeTv;

	private ImageView iconIv;

	private RatingBar ratingBar;

	private Button loadGameBt;

	private RelativeLayout gameColumnDownLayout;

	private RelativeLayout detailTitleLayout;

	private RelativeLayout downLayout;

	/* 下载页面 */
	private CheckBox taskControlStartCb;

	private ImageView closeBt;

	private TextView loadSizeTv;

	private TextView loadSpeedTv;

	private ProgressBar resProgress;

	/**
	 * State code read by updateDownloadView; set by bindGuide, the download callbacks and
	 * setDownloadState.
	 */
	private int downloadState = 0;

	/**
	 * Null until a guide is set from outside; onDestroy clears it again, and isPkgInGuide checks
	 * for null before use.
	 */
	private GuidePageRespBody guidePage;

	private String gid;

	/**
	 * Set in bindGuide from the global task manager when a download entry matches the guide's
	 * first package, or through setDownloadTask.
	 */
	private DownloadTask downloadTask;

	/**
	 * Recorded when the close button is tapped: true when the task state is 4, and then the
	 * dialog's cancel button resumes the task.
	 */
	private boolean installed;

	private RelativeLayout netNullLayout;

	private ImageView netNullIv;

	private TextView netNullTv;

	private RelativeLayout loadingProgressLayout;

	private TextView offlineBtn;

	/**
	 * True only between a tab tap and the next scroll or page selection, so onPageSelected can
	 * tell a tap from a swipe.
	 */
	private boolean tabClicked;

	private LinearLayout webViewContainer;

	/**
	 * Checked by loadPage before each URL; set on cancel and in onDestroy, cleared when a new
	 * offline load starts or on leaving by the title.
	 */
	private boolean offlineCancelled;

	/**
	 * Number of boards queued for offline loading; starts at 0 and is reset to 0 together with the
	 * others.
	 */
	private AtomicInteger boardCounter = new AtomicInteger(0);

	/**
	 * Starts at 1, not 0; loadPage adds one each time a board's URL list runs out, and resets put
	 * it back to 1.
	 */
	private AtomicInteger pageCounter = new AtomicInteger(1);

	/**
	 * Total guide URLs queued across all boards; only the cancel path resets it to 0.
	 */
	private AtomicInteger guideCounter = new AtomicInteger(0);

	/**
	 * Starts at 1; loadPage adds one for each URL skipped because it is already stored.
	 */
	private AtomicInteger loadCounter = new AtomicInteger(1);

	private Dialog deleteDialog;

	/**
	 * Update time of the cached offline guide, or 0 when none is cached; a newer fetched guide
	 * turns the button back to the start label.
	 */
	private long offlineUpdateTime;

	/**
	 * Receives message 200 for each skipped page; onDestroy sets it to null, and loadPage checks
	 * for null before sending.
	 */
	private Handler handler = new Handler(new ListProgressCallback(this));

	/**
	 * The last package that isPkgInGuide matched, passed on to the game column fragment.
	 */
	private String pkg;

	/**
	 * When non-empty, bindGuide shows the open state (4) without checking downloads or installs.
	 */
	private String playUrl;

	private ImageView shareBt;

	/* 供外部辅助类访问的静态方法 */
	public static int setDownloadState(StrategyHomeActivity activity, int state) {
		// Stores the state without redrawing; the views change only when updateDownloadView runs
		// afterwards. Returns its argument.
		activity.downloadState = state;
		return state;
	}

	public static GuidePageRespBody setGuidePage(StrategyHomeActivity activity, GuidePageRespBody guidePage) {
		activity.guidePage = guidePage;
		return guidePage;
	}

	public static DownloadTask setDownloadTask(StrategyHomeActivity activity, DownloadTask downloadTask) {
		activity.downloadTask = downloadTask;
		return downloadTask;
	}

	public static AtomicInteger getBoardCounter(StrategyHomeActivity activity) {
		// Returns the live counter, so increments made through it change the activity's own count.
		return activity.boardCounter;
	}

	public static void updateDownloadView(StrategyHomeActivity activity, long downloaded, long total, long speed) {
		activity.updateDownloadView(downloaded, total, speed);
	}

	public static AtomicInteger getPageCounter(StrategyHomeActivity activity) {
		return activity.pageCounter;
	}

	public static AtomicInteger getLoadCounter(StrategyHomeActivity activity) {
		return activity.loadCounter;
	}

	public static AtomicInteger getGuideCounter(StrategyHomeActivity activity) {
		return activity.guideCounter;
	}

	public static String getGid(StrategyHomeActivity activity) {
		return activity.gid;
	}

	public static TextView getOfflineBtn(StrategyHomeActivity activity) {
		return activity.offlineBtn;
	}

	public static boolean isOfflineCancelled(StrategyHomeActivity activity) {
		return activity.offlineCancelled;
	}

	public static RelativeLayout getNetNullLayout(StrategyHomeActivity activity) {
		return activity.netNullLayout;
	}

	public static GuidePageRespBody getGuidePage(StrategyHomeActivity activity) {
		return activity.guidePage;
	}

	public static void bindGuide(StrategyHomeActivity activity) {
		activity.bindGuide();
	}

	public static Handler getHandler(StrategyHomeActivity activity) {
		return activity.handler;
	}

	public static String getPkg(StrategyHomeActivity activity) {
		return activity.pkg;
	}

	public static String getPlayUrl(StrategyHomeActivity activity) {
		return activity.playUrl;
	}

	/** 更新下载的状态 */
	private void updateDownloadView(long downloaded, long total, long speed) {
		// Maps downloadState to the button and progress row. 0 shows the download button, 1
		// waiting, 2 downloading, 3 install, 4 open, 5 paused, 6 connecting, 7 failed. Any other
		// value leaves the views unchanged. Progress is downloaded * 100 / total in long arithmetic,
		// e.g. 512 of 2048 bytes gives 25. Callers with no byte counts pass total = 1 so the divisor
		// is never zero.
		switch (downloadState) {
		case 0:
			loadGameBt.setVisibility(View.VISIBLE);
			downLayout.setVisibility(View.GONE);
			loadGameBt.setEnabled(true);
			loadGameBt.setText(getResources().getString(R.string.game_down));
			// A new download listener is attached each time state 0 is drawn, replacing the one
			// set in bindGuide.
			loadGameBt.setOnClickListener(new DownloadClickListener(this));
			break;
		case 1:
			loadGameBt.setVisibility(View.GONE);
			downLayout.setVisibility(View.VISIBLE);
			taskControlStartCb.setEnabled(true);
			taskControlStartCb.setChecked(false);
			loadSizeTv.setText(getString(R.string.game_wait));
			loadSpeedTv.setText(speed + "K/s");
			// Multiplying before dividing matters: 512 / 2048 * 100 would give 0 in integer
			// arithmetic.
			resProgress.setProgress((int) (downloaded * 100 / total));
			break;
		case 2:
			loadGameBt.setVisibility(View.GONE);
			downLayout.setVisibility(View.VISIBLE);
			taskControlStartCb.setEnabled(true);
			taskControlStartCb.setChecked(true);
			loadSizeTv.setText(CommonUtility.formetFileSize(downloaded) + "/" + CommonUtility.formetFileSize(total));
			loadSpeedTv.setText(speed + "K/s");
			resProgress.setProgress((int) (downloaded * 100 / total));
			break;
		case 3:
			// The bar is set to full here because callers of state 3 pass 0 of 1 bytes.
			resProgress.setProgress(100);
			loadGameBt.setVisibility(View.VISIBLE);
			downLayout.setVisibility(View.GONE);
			loadGameBt.setText(getResources().getString(R.string.game_install));
			loadGameBt.setEnabled(true);
			loadGameBt.setOnClickListener(new InstallClickListener(this));
			break;
		case 4:
			loadGameBt.setVisibility(View.VISIBLE);
			downLayout.setVisibility(View.GONE);
			loadGameBt.setText(getResources().getString(R.string.game_open));
			loadGameBt.setEnabled(true);
			loadGameBt.setOnClickListener(new StrategyHomeGameClickListener(this));
			break;
		case 5:
			loadGameBt.setVisibility(View.GONE);
			downLayout.setVisibility(View.VISIBLE);
			taskControlStartCb.setEnabled(true);
			taskControlStartCb.setChecked(false);
			loadSizeTv.setText(getString(R.string.game_pause));
			loadSpeedTv.setText(speed + "K/s");
			resProgress.setProgress((int) (downloaded * 100 / total));
			break;
		case 6:
			loadGameBt.setVisibility(View.GONE);
			downLayout.setVisibility(View.VISIBLE);
			// Disabled while connecting, so start or pause cannot be toggled until the connection
			// resolves.
			taskControlStartCb.setEnabled(false);
			taskControlStartCb.setChecked(true);
			loadSizeTv.setText(getString(R.string.game_connect));
			loadSpeedTv.setText(speed + "K/s");
			resProgress.setProgress((int) (downloaded * 100 / total));
			break;
		case 7:
			loadGameBt.setVisibility(View.GONE);
			downLayout.setVisibility(View.VISIBLE);
			taskControlStartCb.setEnabled(true);
			taskControlStartCb.setChecked(false);
			loadSizeTv.setText(getString(R.string.down_fail));
			loadSpeedTv.setText(speed + "K/s");
			resProgress.setProgress((int) (downloaded * 100 / total));
			break;
		}
	}

	private void loadWebPages(ArrayList<String> list) {
		// One WebView per board, with an app cache of 200 * 1024 * 1024 = 209,715,200 bytes; with
		// no network it reads from cache first.
		WebView webView = new WebView(StrategyHomeActivity.this);
		webView.getSettings().setAppCacheMaxSize(200 * 1024 * 1024);
		webView.setWebChromeClient(new AppCacheChromeClient(this));
		if (CommonUtility.isNetworkAvailable(StrategyHomeActivity.this)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// Added to the container so cancelling can drop every board's view with removeAllViews.
		webViewContainer.addView(webView);
		// Loading is posted to the handler's queue rather than started inline here.
		handler.post(new LoadWebPageRunnable(this, webView, list));
	}

	@SuppressWarnings("deprecation")
	public void loadPage(WebView webView, ArrayList<String> list) {// 加载网页
		// Expects a non-empty list. If the preference "loadURl" plus the first URL is empty, that
		// URL is loaded, tagged on the view and handed to a page client with the rest of the list.
		// Otherwise it is skipped. Example: list [a, b] with a stored removes a, loadCounter goes
		// 1 to 2, message 200 is sent, and the call recurses on [b].
		if (!offlineCancelled && webView != null) {
			if (TextUtils.isEmpty(PreferenceUtils.getStringValue("loadURl" + list.get(0), ""))) {
				BDebug.d("list", list.size() + "");
				webView.loadUrl(list.get(0));
				webView.setTag(list.get(0));
				webView.setWebViewClient(new StrategyHomePageClient(this, list));
			} else {
				// The list is changed in place, so every holder of the same list sees it shrink.
				list.remove(0);
				loadCounter.getAndIncrement();
				// An emptied list counts one finished board in pageCounter; a null handler after
				// onDestroy ends the walk the same way.
				if (list.size() == 0 || handler == null) {
					pageCounter.getAndIncrement();
				} else {
					BDebug.d("list", "********PreferenceUtils***********");
					handler.sendEmptyMessage(200);
					loadPage(webView, list);
				}
			}
		} else {
			// On cancel the counters return to their start values 0, 1 and 1; guideCounter is left
			// as it is.
			webView.stopLoading();
			boardCounter.getAndSet(0);
			pageCounter.getAndSet(1);
			loadCounter.getAndSet(1);
		}
	}

	/** 绘制页面 */
	private void bindGuide() {

		// The download row is shown only when the stored flag isShowDownBtn is true; it defaults
		// to false.
		if (PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
			gameColumnDownLayout.setVisibility(View.VISIBLE);
		} else {
			gameColumnDownLayout.setVisibility(View.GONE);
		}

		if (offlineUpdateTime != 0 && guidePage.getUpdateTime() > offlineUpdateTime) {
			offlineBtn.setText(getString(R.string.off_line_strategy));
		}
		// updateDownloadView below may replace this listener for states 0, 3 and 4.
		loadGameBt.setOnClickListener(this);
		// Priority order: a play URL, then an installed guide package, then an isdown value of "0"
		// which looks up the download list, else the button is disabled.
		if (!TextUtils.isEmpty(playUrl)) {
			downloadState = 4;
			updateDownloadView(0, 1, 0);
		} else if (!TextUtils.isEmpty(findInstalledPkg())) {
			downloadState = 4;
			updateDownloadView(0, 1, 0);
		} else if (TextUtils.equals("0", guidePage.getIsdown())) {
			loadGameBt.setText(getString(R.string.game_down));
			// Takes the first global download entry whose package equals the guide's first
			// package; with no match downloadState keeps its previous value and 0 of 1 bytes are
			// drawn.
			for (int i = 0; i < GlobalApplication.downloadInfos.size(); i++) {
				if (guidePage != null && guidePage.getPkgs() != null && guidePage.getPkgs().size() > 0 && guidePage.getPkgs().get(0).getPkg().equals(GlobalApplication.downloadInfos.get(i).getPackageName())) {
					downloadState = GlobalApplication.downloadInfos.get(i).getState();
					downloadTask = GlobalApplication.downloadTaskManager.getTask(GlobalApplication.downloadInfos.get(i).getTaskId());
					break;
				}
			}
			if (downloadTask != null) {
				updateDownloadView(downloadTask.getTotalDownloaded(), downloadTask.getFileId(), 0);
			} else {
				updateDownloadView(0, 1, 0);
			}
		} else {
			loadGameBt.setEnabled(false);
		}
		titleLeftTv.setText(guidePage.getAppName());
		// An empty version name is shown as "1.0".
		versionNameTv.setText(getString(R.string.detial_version_name) + (TextUtils.isEmpty(guidePage.getVersionName()) ? "1.0" : guidePage.getVersionName()));
		appSizeTv.setText(guidePage.getSize());
		// An empty score is shown as 0; a non-numeric score makes Float.valueOf throw
		// NumberFormatException.
		ratingBar.setRating(Float.valueOf(TextUtils.isEmpty(guidePage.getScore()) ? "0" : guidePage.getScore()));
		ImageUtils.with(this).loadImage(guidePage.getLogoUrl(), iconIv, R.drawable.default_icon_bg);
		// "1" builds two tabs with page 0 selected; any other value builds one page with the tab
		// row hidden.
		if ("1".equals(guidePage.getPackColumn())) {

			detailTitleLayout.setVisibility(View.VISIBLE);
			optionLayout.setVisibility(View.VISIBLE);
			gameColumnFragment = new GameColumnActivity();
			giftFragment = new GiftMainActivity();
			fragments = new ArrayList<Fragment>();
			fragments.add(gameColumnFragment);
			fragments.add(giftFragment);

			pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			localGameTv.setOnClickListener(this);
			newStrategyTv.setOnClickListener(this);
			viewPager.setCurrentItem(0);
			localGameTv.setSelected(true);
			localGameLineCb.setChecked(true);
			newStrategyTv.setSelected(false);
			newStrategyLineCb.setChecked(false);
		} else {
			detailTitleLayout.setVisibility(View.VISIBLE);
			optionLayout.setVisibility(View.GONE);
			gameColumnFragment = new GameColumnActivity();
			fragments = new ArrayList<Fragment>();
			fragments.add(gameColumnFragment);
			pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
		}
		// Both branches create gameColumnFragment, so it is never null here.
		gameColumnFragment.loadColumns(guidePage, gid, pkg);
	}

	/** 选择是否删除下载文件的对话框 */
	private void showDeleteDialog() {
		// Dialog width is 80% of the screen, e.g. 1080 px gives 864 px; its two buttons route to
		// this class's onClick.
		View view = getLayoutInflater().inflate(R.layout.common_dialog, null);

		deleteDialog = new Dialog(this, R.style.commonDialog);
		deleteDialog.setContentView(view);
		Window window = deleteDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext()).getScreenWidth() * 0.8);
		window.setAttributes(lp);
		deleteDialog.show();

		((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.delete_task_title));
		((TextView) view.findViewById(R.id.dialog_msg)).setText(String.format(getString(R.string.delete_task_msg, guidePage.getAppName())));
		Button cancle = (Button) view.findViewById(R.id.cancle_bt);
		Button sure = (Button) view.findViewById(R.id.sure_bt);

		cancle.setOnClickListener(StrategyHomeActivity.this);
		sure.setOnClickListener(StrategyHomeActivity.this);

		// Pauses only when some bytes have arrived; cancelling the dialog resumes only when
		// installed was set.
		if (downloadTask.getTotalDownloaded() > 0) {
			GlobalApplication.downloadTaskManager.pauseTask(downloadTask);
		}
	}

	/**
	 * 初始化各个控件
	 */
	private void initViews() {
		// Must run after setContentView, since every lookup below reads the inflated layout.
		Intent intent = getIntent();
		gid = intent.getStringExtra("gid");
		playUrl = intent.getStringExtra("playUrl");
		optionLayout = (LinearLayout) findViewById(R.id.home_option_rl);
		optionLayout.setVisibility(View.GONE);
		localGameTv = (TextView) findViewById(R.id.home_local_game_tv);
		newStrategyTv = (TextView) findViewById(R.id.home_new_strategy_tv);
		localGameLineCb = (CheckBox) findViewById(R.id.home_local_game_line_cb);
		newStrategyLineCb = (CheckBox) findViewById(R.id.home_new_strategy_line_cb);
		viewPager = (ViewPagerCompat) findViewById(R.id.home_switch_viewPager);
		titleLeftTv = (TextView) findViewById(R.id.title_left_tv);
		versionNameTv = (TextView) findViewById(R.id.detial_version_name);
		appSizeTv = (TextView) findViewById(R.id.app_size);
		iconIv = (ImageView) findViewById(R.id.iv_detial_icon);
		ratingBar = (RatingBar) findViewById(R.id.detial_remark_ratingbar);
		loadGameBt = (Button) findViewById(R.id.to_load_game_bt);
		gameColumnDownLayout = (RelativeLayout) findViewById(R.id.game_column_down_rl);
		detailTitleLayout = (RelativeLayout) findViewById(R.id.detial_title_rl);

		webViewContainer = (LinearLayout) findViewById(R.id.web_view_ll);

		downLayout = (RelativeLayout) findViewById(R.id.down_rl);

		titleLeftTv.setOnClickListener(this);
		CommonUtility.setBackImg(StrategyHomeActivity.this, titleLeftTv);

		offlineBtn = (TextView) findViewById(R.id.offline_btn);
		offlineBtn.setVisibility(View.VISIBLE);
		// The cached offline guide JSON is keyed by gid and the offline URL; it is parsed only
		// when the preference "hasOffLine" plus gid is true.
		String offLine = CacheDao.getInstance().loadCache(gid, IApiUrl.URL_BASE + IApiUrl.URL_GUIDE_OFFLINE);
		if (PreferenceUtils.getBooleanValue("hasOffLine" + gid, false)) {
			// This local variable hides the field guidePage, so only offlineUpdateTime is kept
			// from the cached copy.
			GuidePageRespBody guidePage = JSON.parseObject(offLine, new GuidePageTypeReference(StrategyHomeActivity.this)).getBody();
			offlineUpdateTime = guidePage.getUpdateTime();
			offlineBtn.setText(getString(R.string.offline_finish));
		} else {

			offlineBtn.setText(getString(R.string.off_line_strategy));
		}
		offlineBtn.setOnClickListener(this);
		taskControlStartCb = (CheckBox) findViewById(R.id.task_control_start_bt);
		loadSizeTv = (TextView) findViewById(R.id.load_size_tv);
		loadSpeedTv = (TextView) findViewById(R.id.load_speed_tv);
		resProgress = (ProgressBar) findViewById(R.id.res_progress);
		closeBt = (ImageView) findViewById(R.id.close_bt);

		taskControlStartCb.setOnClickListener(this);
		closeBt.setOnClickListener(this);
		shareBt = (ImageView) findViewById(R.id.personal_center_iv);
		shareBt.setBackgroundResource(R.drawable.share_selector);
		shareBt.setVisibility(View.VISIBLE);
		shareBt.setOnClickListener(this);
		// 网络不给力
		netNullLayout = (RelativeLayout) findViewById(R.id.net_null_rl);
		netNullIv = (ImageView) findViewById(R.id.net_null_iv);
		netNullTv = (TextView) findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);
	}

	private void loadGuide(boolean isOffLineLoad) {// 游戏专栏数据加载
		// An offline load passes a null progress layout, so no loading view is given to the task.
		if (isOffLineLoad) {
			loadingProgressLayout = null;
		} else {
			loadingProgressLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		}
		// The offline flag is passed to GameColumnTask in two argument positions.
		AsyncUtils.execute(new GameColumnTask(this, StrategyHomeActivity.this, loadingProgressLayout, false, gid, isOffLineLoad, isOffLineLoad));
	}

	// 页面加载地址遍历
	public void loadBoards(GuidePageRespBody guidePage) {
		// Example: boards with 3 and 2 guides add 5 to guideCounter, 2 to boardCounter, and create
		// two WebViews.
		for (int i = 0; i < guidePage.getBoards().size(); i++) {
			ArrayList<String> list = new ArrayList<String>();
			for (int j = 0; j < guidePage.getBoards().get(i).getGuides().size(); j++) {
				list.add(guidePage.getBoards().get(i).getGuides().get(j).getGuideUrl());
				guideCounter.getAndIncrement();
			}
			boardCounter.getAndIncrement();
			loadWebPages(list);
		}
	}

	// 缓存路径设置
	@Override
	public File getCacheDir() {
		// Uses the application context's cache directory instead of the activity's own.
		return getApplicationContext().getCacheDir();
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs after the switch for every click except the two offline-button cases
		// that return early.
		switch (v.getId()) {
		case R.id.close_bt:
			// Records whether the task is in state 4 so the dialog's cancel can resume it.
			if (downloadTask.getState() == 4) {
				installed = true;
			} else {
				installed = false;
			}
			showDeleteDialog();
			break;
		case R.id.task_control_start_bt:
			Intent control = new Intent();
			control.putExtra("packageName", downloadTask.getGid());
			control.putExtra("uuid", downloadTask.getTaskId());
			// The checkbox has already toggled: checked means start, sent as a broadcast with flag
			// "start"; unchecked pauses through the task manager directly.
			if (taskControlStartCb.isChecked()) {
				control.putExtra("flag", "start");
				control.setAction(DownloadManagerActivity.DOWNLOAD_ACTION);
				sendBroadcast(control);
			} else {
				GlobalApplication.downloadTaskManager.pauseTask(downloadTask);
			}
			break;
		case R.id.cancle_bt:
			if (deleteDialog != null) {
				deleteDialog.dismiss();
			}
			if (installed) {
				GlobalApplication.downloadTaskManager.resumeTask(downloadTask);
			}
			break;
		case R.id.sure_bt:
			if (deleteDialog != null) {
				deleteDialog.dismiss();
			}
			Intent delete = new Intent();
			delete.putExtra("packageName", downloadTask.getGid());
			delete.putExtra("uuid", downloadTask.getTaskId());
			delete.putExtra("flag", "delete");
			delete.setAction(DownloadManagerActivity.DOWNLOAD_ACTION);
			// Deletion is requested by broadcast with flag "delete" rather than done here.
			sendBroadcast(delete);
			break;
		case R.id.title_left_tv:
			// Leaving by the title removes idMap keys 3 and 4, as the back key does.
			GlobalApplication.idMap.remove(3);
			GlobalApplication.idMap.remove(4);
			offlineCancelled = false;
			finish();
			break;
		case R.id.home_local_game_tv:
			tabClicked = true;
			viewPager.setCurrentItem(0);
			break;
		case R.id.home_new_strategy_tv:
			tabClicked = true;
			viewPager.setCurrentItem(1);
			break;
		case R.id.personal_center_iv:
			ShareUtils.showSelectView(StrategyHomeActivity.this, getWindow().getDecorView(), "2", "", guidePage.getAppName(),
					gid);
			break;
		case R.id.offline_btn:// 攻略下载离线
			if (!CommonUtility.isNetworkAvailable(StrategyHomeActivity.this)) {
				CommonUtility.showToast(StrategyHomeActivity.this, getString(R.string.net_not_available));
				break;
			}
			// The button's current text selects the action: finished resets counters and shows a
			// toast, downloading only resets counters, text containing "%" cancels, anything else
			// starts.
			if (getString(R.string.offline_finish).equals(offlineBtn.getText())) {
				boardCounter.getAndSet(0);
				pageCounter.getAndSet(1);
				loadCounter.getAndSet(1);
				CommonUtility.showToast(StrategyHomeActivity.this, getString(R.string.offline_finish_toast));
				return;
			}
			if (getString(R.string.offline_downing).equals(offlineBtn.getText())) {
				boardCounter.getAndSet(0);// 游戏页面
				pageCounter.getAndSet(1);// 页面
				loadCounter.getAndSet(1);
				return;
			}
			if (offlineBtn.getText().toString().contains("%")) {
				// Cancelling sets the flag that stops loadPage, drops all WebViews and resets all
				// four counters.
				offlineCancelled = true;
				webViewContainer.removeAllViews();
				boardCounter.getAndSet(0);
				pageCounter.getAndSet(1);
				guideCounter.getAndSet(0);
				loadCounter.getAndSet(1);
				if (offlineUpdateTime != 0 && guidePage != null && guidePage.getUpdateTime() > offlineUpdateTime) {
					offlineBtn.setText(getString(R.string.off_line_strategy));
				} else {
					offlineBtn.setText(getString(R.string.off_line_strategy));
				}
				CommonUtility.showToast(StrategyHomeActivity.this, getString(R.string.offline_cancle_toast));
				break;
			}
			// Marks key 4 as 12 in idMap before the offline load starts.
			GlobalApplication.idMap.put(4, 12);
			// 更新UI
			offlineBtn.setText(getString(R.string.offline_downing));
			offlineCancelled = false;
			boardCounter.getAndSet(0);// 游戏页面
			pageCounter.getAndSet(1);// 页面
			loadCounter.getAndSet(1);
			CommonUtility.showToast(StrategyHomeActivity.this, getString(R.string.offline_start_toast));
			// Requests the guide again in offline mode; the counters were reset just above.
			loadGuide(true);
			break;
		case R.id.net_null_rl:// 网络不给力，点击加载
			loadGuide(false);
			break;

		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: layout, then views, then the guide request that uses gid read in
		// initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_column_main);
		initViews();
		loadGuide(false);
	}

	@Override
	protected void onDestroy() {
		// Setting handler to null lets loadPage end its walk; offlineCancelled stops any later
		// loadPage call.
		if (guidePage != null) {
			guidePage = null;
		}
		if (handler != null) {
			handler = null;
		}
		offlineCancelled = true;
		super.onDestroy();
	}

	@Override
	public void onDownConnect(String pkg) {
		// Each callback reacts only when the package is in the guide; isPkgInGuide also stores it
		// in pkg.
		if (isPkgInGuide(pkg)) {
			downloadState = 6;
			updateDownloadView(downloadTask.getTotalDownloaded(), downloadTask.getFileId(), 0);
		}
		super.onDownConnect(pkg);
	}

	@Override
	public void onDownCreat(String pkg) {
		if (isPkgInGuide(pkg)) {
			downloadState = 2;
			updateDownloadView(0, 1, 0);
		}
		super.onDownCreat(pkg);
	}

	@Override
	public void onDownDelete(String pkg) {
		if (isPkgInGuide(pkg)) {
			downloadState = 0;
			updateDownloadView(0, 1, 0);
		}
		super.onDownDelete(pkg);
	}

	@Override
	public void onDownFailed(String pkg) {
		if (isPkgInGuide(pkg)) {
			downloadState = 7;
			updateDownloadView(downloadTask.getTotalDownloaded(), downloadTask.getFileId(), 0);
		}
		super.onDownFailed(pkg);
	}

	@Override
	public void onDownPause(String pkg) {
		if (isPkgInGuide(pkg)) {
			downloadState = 5;
			updateDownloadView(downloadTask.getTotalDownloaded(), downloadTask.getFileId(), 0);
		}
		super.onDownPause(pkg);
	}

	/** 更新下载的进度 */
	@Override
	public void onDownProcessing(String pkg, long downloaded, long total, long speed) {
		// Unlike the other callbacks, progress does not call the base class method.
		if (isPkgInGuide(pkg)) {
			downloadState = 2;
			updateDownloadView(downloaded, total, speed);
		}
	}

	@Override
	public void onDownStart(String pkg) {
		// No view change here; only the base class handles the start.
		super.onDownStart(pkg);
	}

	@Override
	public void onDownSuccess(String pkg) {
		if (isPkgInGuide(pkg)) {
			downloadState = 3;
			updateDownloadView(0, 1, 0);
		}
		super.onDownSuccess(pkg);
	}

	@Override
	public void onDownWait(String pkg) {
		if (isPkgInGuide(pkg)) {
			downloadState = 1;
			updateDownloadView(downloadTask.getTotalDownloaded(), downloadTask.getFileId(), 0);
		}
		super.onDownWait(pkg);
	}

	@Override
	public void onInstallSuccess(String pkg) {
		if (isPkgInGuide(pkg)) {
			downloadState = 4;
			updateDownloadView(0, 1, 0);
			// Records the install in the global lists; the switchMap entry is what
			// findInstalledPkg checks, so a later bindGuide shows the open state.
			InstalledPkgs installedPkgs = new InstalledPkgs();
			installedPkgs.setAppName(guidePage.getAppName());
			installedPkgs.setPkg(pkg);
			installedPkgs.setLogoUrl(guidePage.getLogoUrl());
			installedPkgs.setGid(this.gid);
			GlobalApplication.installedList.add(installedPkgs);
			// The switch value comes from a preference keyed by the package and defaults to true.
			GlobalApplication.switchMap.put(installedPkgs.getPkg(), PreferenceUtils.getBooleanValue(installedPkgs.getPkg(), true));
			GlobalApplication.prefMap.put(installedPkgs.getPkg(), installedPkgs.getGid());
		}
		super.onInstallSuccess(pkg);
	}

	public String findInstalledPkg() {// 判断所选的游戏是否安装，是就返回包名
		// Returns the first guide package present as a key in switchMap, or "" when none is;
		// guidePage must be set.
		for (int i = 0; i < guidePage.getPkgs().size(); i++) {
			if (GlobalApplication.switchMap.containsKey(guidePage.getPkgs().get(i).getPkg())) {
				return guidePage.getPkgs().get(i).getPkg();
			}
		}
		return "";

	}

	private boolean isPkgInGuide(String pkg) {
		// Matching has a side effect: the matched package is stored in this.pkg.
		if (guidePage != null) {
			for (int i = 0; i < guidePage.getPkgs().size(); i++) {
				if (guidePage.getPkgs().get(i).getPkg().equals(pkg)) {
					this.pkg = pkg;
					return true;
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GlobalApplication.idMap.remove(3);
			GlobalApplication.idMap.remove(4);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A swipe clears tabClicked, so a swipe to page 1 is recorded as 10 in idMap.
		tabClicked = false;
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			localGameTv.setSelected(true);
			localGameLineCb.setChecked(true);
			newStrategyTv.setSelected(false);
			newStrategyLineCb.setChecked(false);
			break;
		case 1:
			localGameTv.setSelected(false);
			localGameLineCb.setChecked(false);
			newStrategyTv.setSelected(true);
			newStrategyLineCb.setChecked(true);
			// Key 4 gets 9 for a tab tap and 10 for a swipe.
			if (tabClicked) {
				GlobalApplication.idMap.put(4, 9);
			} else {
				GlobalApplication.idMap.put(4, 10);
			}
			tabClicked = false;
			// Gifts are loaded only when the adapter is missing or empty, so returning to the tab
			// does not reload them.
			if (giftFragment.adapter == null || giftFragment.adapter.getCount() <= 0) {
				giftFragment.loadGifts(this, gid, false);
			}
			break;
		}
	}

}
