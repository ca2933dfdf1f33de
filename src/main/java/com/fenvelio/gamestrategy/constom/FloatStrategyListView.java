/*
 * Shows the guide list for one board inside a floating window. With a boardId, the constructor
 * calls loadData, which reads the board's guides from the offline cache when offline with a saved
 * copy, and otherwise starts FloatStrategyListTask. Without a boardId, the guides passed in are
 * bound directly. The task reaches this view through the static helpers setGuides, refreshAdapter
 * and contextOf. showEmptyView sets the layer the list shows when empty, and the header controls
 * close or shrink the window.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GuideListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

import unnamed.CacheDao;
import unnamed.FloatStrategyListTask;
import unnamed.FloatStrategyListTypeReference;

/**
 * 浮动攻略列表
 * 
 */
public class FloatStrategyListView extends LinearLayout implements
		View.OnClickListener {
	/** gameId，boardId，标题 **/
	private String gameId, boardId, title;
	/**小窗口类型**/
	private String smallWindowTag;
	private ImageView closeView;
	private TextView titleView;
	public GuideListAdapter adapter;
	private List<Guide> guides;
	public String boardName;
	/** 数据为空提示层 **/
	private RelativeLayout emptyLayout, titleBar, loadingLayout, listLayout;
	/** 空提示层图标 **/
	private ImageView emptyIcon;
	/** 空提示层文本 **/
	private TextView emptyText;
	/** listView **/
	private ListView listView;
	private Context context;

	@SuppressWarnings("unchecked")
	public FloatStrategyListView(Context context, String gameId,
			String boardId, String title, List<Guide> guides,
			String smallWindowTag) {
		super(context);
		this.context = context;
		this.gameId = gameId;
		this.boardId = boardId;
		this.title = title;
		this.smallWindowTag = smallWindowTag;
		LayoutInflater.from(context).inflate(R.layout.common_only_list_view,
				this);
		initViews();
		if (!TextUtils.isEmpty(boardId)) {
			loadData();
		} else {
			this.guides = guides;
			bindAdapter();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.common_list_view);
		titleBar = (RelativeLayout) findViewById(R.id.home_title_bar);
		titleBar.setVisibility(View.VISIBLE);
		listLayout = (RelativeLayout) findViewById(R.id.only_list_rl);
		listLayout.setBackgroundResource(R.drawable.common_float_bg);
		closeView = (ImageView) findViewById(R.id.close_iv);
		closeView.setVisibility(View.VISIBLE);
		closeView.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		titleView = (TextView) findViewById(R.id.title_left_tv);
		titleView.setOnClickListener(this);
		// The title must contain ">>": the parts before and after the first one are joined without
		// it, so "A>>B" and "A>>B>>C" both show "AB", and a title without ">>" throws
		// ArrayIndexOutOfBoundsException.
		titleView.setText(title.split(">>")[0] + title.split(">>")[1]);
		CommonUtility.setBackImg(context, titleView);
		emptyLayout = (RelativeLayout) findViewById(R.id.net_null_rl);
		emptyIcon = (ImageView) findViewById(R.id.net_null_iv);
		emptyText = (TextView) findViewById(R.id.net_null_tv);
		emptyLayout.setOnClickListener(this);
	}

	/**
	 * 加载挂件攻略广场列表
	 */
	private void loadGuides() {
		AsyncUtils.execute(new FloatStrategyListTask(this, context,
				loadingLayout, false, gameId, boardId));
	}

	/**
	 * Builds a new adapter from the current guides each time, so a list stored by setGuides shows
	 * only after this runs; boardName stays null unless assigned through its public field.
	 */
	private void bindAdapter() {
		adapter = new GuideListAdapter(context, guides, true,
				smallWindowTag, gameId, boardId, boardName);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		if (CommonUtility.isNetworkAvailable(context)) {
			loadGuides();
		} else {// 无网
			// The hasOffLine flag for this gameId marks a saved offline copy. The cached offline
			// response is parsed and the guides of the board whose id equals boardId are taken; if
			// no board matches, guides keeps its old value, null on the first load.
			if (PreferenceUtils.getBooleanValue("hasOffLine" + gameId, false)) {
				Data<GuidePageRespBody> body = JSON
						.parseObject(
								CacheDao.getInstance().loadCache(
										gameId,
										IApiUrl.URL_BASE
												+ IApiUrl.URL_GUIDE_OFFLINE),
										new FloatStrategyListTypeReference(this));
				if (body != null && body.getBody() != null
						&& body.getBody().getBoards() != null) {
					for (int i = 0; i < body.getBody().getBoards().size(); i++) {
						if (boardId.equals(body.getBody().getBoards().get(i)
								.getId())) {
							guides = body.getBody().getBoards().get(i)
									.getGuides();
							break;
						}
					}
				}
			} else {// 无网且无缓存
				// With neither network nor a saved copy, the request is still tried, as when
				// online.
				loadGuides();
			}
			// Only the offline branch binds here, possibly with a null list; the online branch
			// does not bind in this method.
			bindAdapter();
		}
	}

	
	/**
	 * 若数据为空，显示空布局
	 */
	public void showEmptyView() {
		// Icon and text follow the current network state; setEmptyView makes the list show
		// emptyLayout whenever the adapter has no items.
		if (CommonUtility.isNetworkAvailable(context)) {
			emptyIcon.setBackgroundResource(R.drawable.list_null_icon);
			emptyText.setText(context.getString(R.string.list_null));
		} else {
			emptyIcon.setBackgroundResource(R.drawable.net_null_icon);
			emptyText.setText(context.getString(R.string.net_not_available));
		}
		listView.setEmptyView(emptyLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			MyWindowManager.removeBigWindow(context,
					MyWindowManager.STRATEGY_LIST_VIEW, true, false);
			break;
		case R.id.close_iv:
			MyWindowManager.removeBigWindow(context,
					MyWindowManager.STRATEGY_LIST_VIEW, false, false);
			MyWindowManager.createSmallWindow(context,
					smallWindowTag);
			break;
		// Tapping the empty layer restarts the request directly, without the offline-cache check
		// in loadData.
		case R.id.net_null_rl:
			loadGuides();
			break;
		}
	}

	/**
	 * These static helpers give outside code access to the private bindAdapter, guides and
	 * context; setGuides returns the list it stored.
	 */
	public static void refreshAdapter(FloatStrategyListView view){
		view.bindAdapter();
	}
	
	public static List setGuides(FloatStrategyListView view,List guides){
		return view.guides = guides;
	}
	public static Context contextOf(FloatStrategyListView view){
		return view.context;
	}
}
