/*
 * Main floating view for one game, keyed by `topKey`. When preferences hold no "top==" mapping for
 * that key, it lists installed games; otherwise `OfflineColumnTask` fetches the column page, and
 * `bindColumns` shows its boards with an optional history/gift header. It also runs an offline
 * download: `collectGuides` gives each board its own hidden `WebView`, and `loadPage` walks that
 * board's guide URLs one at a time, skipping pages already marked in preferences. Progress lives
 * in four atomic counters that helper classes read through the static accessors. The text of
 * `offlineTv` doubles as the download state that `onClick` branches on.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.ColumnAdapter;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.HomeProgressHandler;
import unnamed.HomeColumnTypeReference;
import unnamed.OfflineColumnTask;
import unnamed.FloatHomeChromeClient;
import unnamed.LoadUrlsRunnable;
import unnamed.PageLoadClient;
import unnamed.GuideClickRecorder;
import unnamed.GameListDao;
import unnamed.CacheDao;

public class FloatHomeColumnView extends LinearLayout implements View.OnClickListener {

	private ListView listView;
	public ColumnAdapter columnAdapter;
	public GameAdapter gameAdapter;

	private RelativeLayout titleBar;
	private ImageView closeIv;
	private TextView titleLeftTv;
	private RelativeLayout loadingLayout;
	private LinearLayout offlineLayout;
	private RelativeLayout historyLayout;
	private RelativeLayout giftLayout;
	private View headerView;
	private TextView offlineTv;
	private ImageView shareIv;
	private LinearLayout webContainer;
	/**
	 * Update time of the cached offline page, read in `initViews` only when the "hasOffLine" flag
	 * is set; otherwise it stays 0.
	 */
	private long updateTime;
	/**
	 * Set by a cancel and cleared by a new start. `loadPage` checks it before each page, so a
	 * cancel stops every board's chain at its next step.
	 */
	private boolean cancelled;

	private RelativeLayout netNullLayout;
	private ImageView netNullIcon;
	private TextView netNullText;

	private Context context;

	private String topKey;
	private String columnKey;

	public GuidePageRespBody guidePage;
	/**
	 * `boardCount` and `guideCount` start at 0 and grow as `collectGuides` queues work.
	 * `doneCount` and `skipCount` start at 1, and every reset puts them back to 1, not 0.
	 */
	private AtomicInteger boardCount = new AtomicInteger(0);
	private AtomicInteger doneCount = new AtomicInteger(1);
	private AtomicInteger guideCount = new AtomicInteger(0);
	private AtomicInteger skipCount = new AtomicInteger(1);
	/**
	 * The no-argument-`Looper` `Handler` constructor binds to the looper of the thread that builds
	 * the view. `loadPage` sends it message 200 for each skipped page.
	 */
	private Handler handler = new Handler(new HomeProgressHandler(this));
	private ArrayList<Guide> historyGuides;

	public FloatHomeColumnView(Context c, String key, String column) {
		super(c);
		context = c;
		topKey = key;
		columnKey = column;
		LayoutInflater.from(context).inflate(R.layout.common_only_list_view,
				this);
		initViews();
		PreferenceUtils.getInstance(context.getApplicationContext());
		// The default "-1" means no mapped id is stored for `topKey`. In that case the
		// installed-games list is shown and nothing is fetched.
		String localKey = PreferenceUtils.getStringValue("top==" + topKey, "-1");
		if ("-1".equals(localKey)) {
			showOfflineGames();
			// `initViews` never assigns `loadingLayout`, so this branch looks it up itself. The
			// other branch relies on `loadData(false)` assigning it before `setVisibility` is
			// called.
			loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
			loadingLayout.setVisibility(View.GONE);
		} else {
			loadData(false);
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	// Accessors used by the helper classes that drive the offline download.
	public static AtomicInteger boardCountOf(FloatHomeColumnView view) {
		return view.boardCount;
	}

	public static AtomicInteger doneCountOf(FloatHomeColumnView view) {
		return view.doneCount;
	}

	public static AtomicInteger skipCountOf(FloatHomeColumnView view) {
		return view.skipCount;
	}

	public static AtomicInteger guideCountOf(FloatHomeColumnView view) {
		return view.guideCount;
	}

	public static String topKeyOf(FloatHomeColumnView view) {
		return view.topKey;
	}

	public static Context contextOf(FloatHomeColumnView view) {
		return view.context;
	}

	public static TextView offlineTvOf(FloatHomeColumnView view) {
		return view.offlineTv;
	}

	public static boolean isCancelled(FloatHomeColumnView view) {
		return view.cancelled;
	}

	public static void bindColumns(FloatHomeColumnView view) {
		view.bindColumns();
	}

	public static Handler handlerOf(FloatHomeColumnView view) {
		return view.handler;
	}

	private void loadWebPages(ArrayList<String> urls) {
		WebView wv = new WebView(context);
		// The cap is 200 × 1024 × 1024 = 209,715,200 bytes.
		wv.getSettings().setAppCacheMaxSize(200 * 1024 * 1024);
		wv.setWebChromeClient(new FloatHomeChromeClient(this));
		// The cache mode is fixed once, when the `WebView` is created. A board started offline
		// keeps reading from cache even if the network returns.
		if (CommonUtility.isNetworkAvailable(context)) {
			wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webContainer.addView(wv);
		// Adding the `WebView` to `webContainer` is what lets a cancel discard every board's view
		// with a single `removeAllViews`. Loading begins later, from the posted runnable.
		handler.post(new LoadUrlsRunnable(this, wv, urls));

	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.common_list_view);
		titleBar = (RelativeLayout) findViewById(R.id.home_title_bar);
		offlineLayout = (LinearLayout) findViewById(R.id.offline_down_ll);
		offlineLayout.setVisibility(View.VISIBLE);
		titleLeftTv = (TextView) findViewById(R.id.title_left_tv);
		titleLeftTv.setText(context.getString(R.string.title_name));
		closeIv = (ImageView) findViewById(R.id.close_iv);
		webContainer = (LinearLayout) findViewById(R.id.web_view_ll);
		closeIv.setVisibility(View.VISIBLE);
		closeIv.setOnClickListener(this);
		headerView = View.inflate(context, R.layout.list_history_header, null);
		historyLayout = (RelativeLayout) headerView
				.findViewById(R.id.history_rl);
		giftLayout = (RelativeLayout) headerView.findViewById(R.id.gift_rl);
		historyLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		offlineTv = (TextView) findViewById(R.id.float_offline_tv);
		shareIv = (ImageView) findViewById(R.id.float_share_iv);
		// The cached offline page is keyed by the mapped id together with the offline URL. It is
		// parsed only when the matching "hasOffLine" flag is true.
		String json = CacheDao.getInstance().loadCache(
				PreferenceUtils.getStringValue("top==" + topKey, "-1"),
				IApiUrl.URL_BASE + IApiUrl.URL_GUIDE_OFFLINE);
		boolean hasOffline = PreferenceUtils.getBooleanValue("hasOffLine"
				+ PreferenceUtils.getStringValue("top==" + topKey, "-1"), false);
		if (!hasOffline) {
			offlineTv.setText(context.getString(R.string.off_line_strategy));
		} else {
			updateTime = ((GuidePageRespBody) JSON.parseObject(json,
					new HomeColumnTypeReference(this)).getBody()).getUpdateTime();
			offlineTv.setText(context.getString(R.string.offline_finish));
		}
		offlineTv.setOnClickListener(this);
		shareIv.setOnClickListener(this);

		netNullLayout = (RelativeLayout) findViewById(R.id.net_null_rl);
		netNullIcon = (ImageView) findViewById(R.id.net_null_iv);
		netNullText = (TextView) findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);
	}

	private void showOfflineGames() {
		// This replaces the process-wide `installedList` with the packages currently listed by
		// `GameListDao`.
		GlobalApplication.installedList = GameListDao.getInstance()
				.listPackages();
		gameAdapter = new GameAdapter(context,
				GlobalApplication.installedList, 0, true, listView, "");
		gameAdapter.initData();
		listView.setAdapter(gameAdapter);
	}

	private void bindColumns() {
		// `guidePage` must already be set, because its boards and pack-column flag are read here.
		columnAdapter = new ColumnAdapter(context, guidePage.getBoards(),
				PreferenceUtils.getStringValue("top==" + topKey, "-1"),
				columnKey, true, topKey);
		// Headers are added before `setAdapter` at the end of this method.
		if ("1".equals(guidePage.getPackColumn())) {
			listView.addHeaderView(headerView);
			giftLayout.setVisibility(View.VISIBLE);
		}
		historyGuides = GuideClickRecorder.getInstance().loadGuides(
				PreferenceUtils.getStringValue("top==" + topKey, "-1"));
		if (historyGuides != null && historyGuides.size() > 0) {
			// The check stops the shared header from being added twice. For example, with pack
			// column "1" and three history guides, the header is added once and shows both
			// entries.
			if (listView.getHeaderViewsCount() == 0) {
				listView.addHeaderView(headerView);
			}
			historyLayout.setVisibility(View.VISIBLE);
		}
		listView.setAdapter(columnAdapter);
	}

	// When downloading offline, no loading layout is shown.
	public void loadData(boolean downloadOffline) {
		if (downloadOffline) {
			// `loadingLayout` stays null after an offline load until the next `loadData(false)`
			// looks it up again.
			loadingLayout = null;
		} else {
			loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		}
		AsyncUtils.execute(new OfflineColumnTask(this, context, loadingLayout,
				false, PreferenceUtils.getStringValue("top==" + topKey, "-1"),
				downloadOffline, downloadOffline));
	}

	public void showEmptyState() {
		if (CommonUtility.isNetworkAvailable(context)) {
			netNullIcon.setBackgroundResource(R.drawable.list_null_icon);
			netNullText.setText(context.getString(R.string.list_null));
		} else {
			netNullIcon.setBackgroundResource(R.drawable.net_null_icon);
			netNullText.setText(context.getString(R.string.net_not_available));
		}
		listView.setEmptyView(netNullLayout);
	}

	// Loads the first page not yet cached, skipping the cached ones.
	public void loadPage(WebView wv, ArrayList<String> pageUrls) {
		// A cancel stops this `WebView` and resets the counters to 0, 1 and 1. `guideCount` is
		// left untouched here.
		if (cancelled || wv == null) {
			wv.stopLoading();
			boardCount.getAndSet(0);
			doneCount.getAndSet(1);
			skipCount.getAndSet(1);
			return;
		}
		// A page counts as cached when the preference "loadURl" plus its URL holds a non-empty
		// value.
		String loadedMark = PreferenceUtils.getStringValue(
				"loadURl" + pageUrls.get(0), "");
		if (TextUtils.isEmpty(loadedMark)) {
			BDebug.d("list", pageUrls.size() + "");
			// The view is tagged with the URL it is loading. The same shrinking list is handed to
			// `PageLoadClient`.
			wv.loadUrl(pageUrls.get(0));
			wv.setTag(pageUrls.get(0));
			wv.setWebViewClient(new PageLoadClient(this, pageUrls));
		} else {
			// Cached pages are dropped from the head of the list. With URLs [a, b, c] where a and
			// b are cached, `skipCount` rises by 2, two 200 messages are sent and then c is
			// loaded. If every URL is cached, `doneCount` rises by 1 instead.
			pageUrls.remove(0);
			skipCount.getAndIncrement();
			if (pageUrls.size() == 0 || handler == null) {
				doneCount.getAndIncrement();
			} else {
				BDebug.d("list", "********PreferenceUtils***********");
				handler.sendEmptyMessage(200);
				loadPage(wv, pageUrls);
			}
		}
	}

	public void collectGuides(GuidePageRespBody guidePage) {
		// Each board gets its own `WebView`, so boards download in parallel. For example, two
		// boards with 3 and 4 guides raise `guideCount` by 7 and `boardCount` by 2.
		for (int i = 0; i < guidePage.getBoards().size(); i++) {
			ArrayList<String> urls = new ArrayList<String>();
			for (int j = 0; j < guidePage.getBoards().get(i).getGuides().size(); j++) {
				urls.add(guidePage.getBoards().get(i).getGuides().get(j)
						.getGuideUrl());
				guideCount.getAndIncrement();
			}
			boardCount.getAndIncrement();
			loadWebPages(urls);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.float_share_iv:
			// Without a game page (the installed-games list) the app itself is shared.
			ShareUtils.showSelectView(context, this, "2",
					"", guidePage == null ? "" : guidePage.getAppName(), PreferenceUtils.getStringValue(
							"top==" + topKey, "-1"));
			break;
		case R.id.float_offline_tv:
			// Without a network, every offline action is blocked and only a toast is shown.
			if (!CommonUtility.isNetworkAvailable(context)) {
				CommonUtility.showToast(context,
						context.getString(R.string.net_not_available));
				break;
			}
			// The four branches are: finished, downloading label, a "%" progress text meaning an
			// active download (cancel), and any other text (start).
			if (context.getString(R.string.offline_finish).equals(
					offlineTv.getText())) {
				boardCount.getAndSet(0);
				doneCount.getAndSet(1);
				skipCount.getAndSet(1);
				CommonUtility.showToast(context,
						context.getString(R.string.offline_finish_toast));
			} else if (context.getString(R.string.offline_downing).equals(
					offlineTv.getText())) {
				boardCount.getAndSet(0);
				doneCount.getAndSet(1);
				skipCount.getAndSet(1);
			} else if (offlineTv.getText().toString().contains("%")) {
				// Unlike the other resets, a cancel also zeroes `guideCount`. It removes all board
				// `WebView`s as well.
				cancelled = true;
				webContainer.removeAllViews();
				boardCount.getAndSet(0);
				doneCount.getAndSet(1);
				guideCount.getAndSet(0);
				skipCount.getAndSet(1);
				if (updateTime != 0 && guidePage != null
						&& guidePage.getUpdateTime() > updateTime) {
					offlineTv.setText(context
							.getString(R.string.off_line_strategy));
				} else {
					offlineTv.setText(context
							.getString(R.string.off_line_strategy));
				}
				CommonUtility.showToast(context,
						context.getString(R.string.offline_cancle_toast));
			} else {
				GlobalApplication.idMap.put(4, 12);
				offlineTv.setText(context.getString(R.string.offline_downing));
				// `cancelled` must be cleared before `loadData(true)`, or `loadPage` would stop
				// the new run at its first page.
				cancelled = false;
				boardCount.getAndSet(0);
				doneCount.getAndSet(1);
				skipCount.getAndSet(1);
				CommonUtility.showToast(context,
						context.getString(R.string.offline_start_toast));
				loadData(true);
			}
			break;
		case R.id.close_iv:
			// `indexMap` entries 3 and 4 are cleared before the big window is replaced by a small
			// one keyed by `topKey`.
			GlobalApplication.indexMap.remove(3);
			GlobalApplication.indexMap.remove(4);
			MyWindowManager.removeBigWindow(context, MyWindowManager.MAIN_BIG_FLOAT_VIEW,
					false, true);
			MyWindowManager.createSmallWindow(context, topKey);
			break;
		case R.id.net_null_rl:
			loadData(false);
			break;
		case R.id.history_rl:
			// History opens a strategy list over the guides loaded in `bindColumns`. It holds null
			// if columns were never bound.
			MyWindowManager.createBigWindow(context, topKey, PreferenceUtils
					.getStringValue("top==" + topKey, "-1"), "", "", context
					.getString(R.string.browser_history) + ">> ", historyGuides,
					MyWindowManager.STRATEGY_LIST_VIEW, true);
			break;
		case R.id.gift_rl:
			MyWindowManager.createBigWindow(context, topKey, PreferenceUtils
					.getStringValue("top==" + topKey, "-1"), "", "", "", null,
					MyWindowManager.GIFT_LIST_VIEW, true);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key handling is passed straight to `LinearLayout`.
		return super.onKeyDown(keyCode, event);
	}
}
