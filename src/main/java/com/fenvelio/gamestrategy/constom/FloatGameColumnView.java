/*
 * Floating-window list of a game column's guide boards, loaded in the background as soon as the
 * view is built. loadData hands this view to GameColumnGuideTask. The static setPageData and
 * refreshAdapter entry points let code holding the view store a response and bind it. bindAdapter
 * then adds a header with history and gift shortcuts when they apply. Taps move between floating
 * windows through MyWindowManager and adjust GlobalApplication.indexMap on the way.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.ColumnAdapter;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MyWindowManager;

import java.util.ArrayList;

import unnamed.GameColumnGuideTask;
import unnamed.GuideClickRecorder;

/**
 * 浮框上的游戏栏目view
 * 
 */
public class FloatGameColumnView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private String columnId;
	private String title;
	private String fromPage;

	private RelativeLayout titleBar;
	private RelativeLayout listLayout;
	private RelativeLayout loadingLayout;
	private ListView listView;
	private ImageView closeIv;
	private TextView titleView;
	/**
	 * Set only through setPageData. bindAdapter reads it, so refreshAdapter must not run before a
	 * page is stored.
	 */
	private GuidePageRespBody pageData; // 页面对象
	public ColumnAdapter adapter;

	private RelativeLayout netNullLayout;
	private ImageView netNullIv;
	private TextView netNullTv;

	private View headerView;
	private RelativeLayout historyLayout; // 浏览历史
	private RelativeLayout giftLayout; // 礼包领取
	private ArrayList<Guide> historyList;

	public static Context getHostContext(FloatGameColumnView view) {
		return view.context;
	}

	public static void refreshAdapter(FloatGameColumnView view) {
		view.bindAdapter();
	}

	/**
	 * Returns the page it was given, so a caller can assign it and use it in one expression.
	 */
	public static GuidePageRespBody setPageData(FloatGameColumnView view, GuidePageRespBody page) {
		view.pageData = page;
		return page;
	}

	public FloatGameColumnView(Context context, String columnId,String title,String fromPage) {
		super(context);
		this.context = context;
		this.columnId = columnId;
		this.fromPage = fromPage;
		this.title = title;
		LayoutInflater.from(context).inflate(R.layout.common_only_list_view, this);
		initViews();
		// Loading starts right in the constructor, so the view begins fetching as soon as it is
		// created.
		loadData();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.common_list_view);
		titleBar = (RelativeLayout) findViewById(R.id.home_title_bar);
		listLayout = (RelativeLayout) findViewById(R.id.only_list_rl);
		listLayout.setBackgroundResource(R.drawable.common_float_bg);
		titleBar.setVisibility(View.VISIBLE);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		closeIv = (ImageView) findViewById(R.id.close_iv);
		closeIv.setVisibility(View.VISIBLE);
		closeIv.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_left_tv);
		titleView.setOnClickListener(this);
		titleView.setText(title);
		CommonUtility.setBackImg(context, titleView);
		// The header is inflated apart from the list and is added only in bindAdapter, when there
		// is history or a gift column.
		headerView = View.inflate(context, R.layout.list_history_header, null);
		historyLayout = (RelativeLayout) headerView.findViewById(R.id.history_rl);
		giftLayout = (RelativeLayout) headerView.findViewById(R.id.gift_rl);
		historyLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		netNullLayout = (RelativeLayout) findViewById(R.id.net_null_rl);
		netNullIv = (ImageView) findViewById(R.id.net_null_iv);
		netNullTv = (TextView) findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);
	}

	/** 绑定专区adapter */
	private void bindAdapter() {
		adapter = new ColumnAdapter(context, pageData.getBoards(), columnId,title, true,fromPage);
		// Headers are added before setAdapter, since older Android ListView versions reject
		// headers added after an adapter is set.
		if ("1".equals(pageData.getPackColumn())) {
			listView.addHeaderView(headerView);
			giftLayout.setVisibility(View.VISIBLE);
		}
		historyList = GuideClickRecorder.getInstance().loadGuides(columnId);
		if (historyList != null && historyList.size() > 0) {
			// The header count check keeps the same header from being added twice when the column
			// has both a gift pack and history.
			if (listView.getHeaderViewsCount() == 0) {
				listView.addHeaderView(headerView);
			}
			historyLayout.setVisibility(View.VISIBLE);
		}
		listView.setAdapter(adapter);
	}

	/** 请求浮框专区数据 **/
	public  void loadData() {
		AsyncUtils.execute(new GameColumnGuideTask(this, context, loadingLayout, false, columnId,false));
	}

	/** 当前无网络或服务器错误显示 */
	public void showEmptyView() {
		// With a network the empty view says the list is empty, and without one it says the
		// network is unavailable. setEmptyView shows this layout while the adapter has no rows.
		if (CommonUtility.isNetworkAvailable(context)) {
			netNullIv.setBackgroundResource(R.drawable.list_null_icon);
			netNullTv.setText(context.getString(R.string.list_null));
		} else {
			netNullIv.setBackgroundResource(R.drawable.net_null_icon);
			netNullTv.setText(context.getString(R.string.net_not_available));
		}
		listView.setEmptyView(netNullLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_rl: // 点击礼包
			GlobalApplication.indexMap.remove(5);
			GlobalApplication.indexMap.put(3, 9);
			MyWindowManager.createBigWindow(context, fromPage, columnId, "", "", "", null, MyWindowManager.GIFT_LIST_VIEW,true);
			break;
		case R.id.history_rl: // 点击历史
			// The history window gets the recorded guides directly as its list, and its title is
			// the history label followed by ">> ".
			MyWindowManager.createBigWindow(context, fromPage, columnId, "", "", context.getString(R.string.browser_history)
					+ ">> ", historyList, MyWindowManager.STRATEGY_LIST_VIEW,true);
			break;
		case R.id.title_left_tv:
			// Back clears indexMap keys 3, 4 and 5 and removes this window with the flag true.
			// close_iv passes false and then recreates the small window for fromPage.
			GlobalApplication.indexMap.remove(3);
			GlobalApplication.indexMap.remove(4);
			GlobalApplication.indexMap.remove(5);
			MyWindowManager.removeBigWindow(context, MyWindowManager.GAME_COLUMN_VIEW,true,false);
			break;
		case R.id.close_iv:
			MyWindowManager.removeBigWindow(context, MyWindowManager.GAME_COLUMN_VIEW,false,false);
			MyWindowManager.createSmallWindow(context,fromPage);
			break;
		case R.id.net_null_rl:
			// Tapping the empty view retries the load.
			loadData();
			break;
		default:
			break;
		}
	}

}
