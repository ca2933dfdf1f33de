/*
 * Fragment listing the gift packs of one game, or of all games when gid is "-1". loadGifts starts
 * a GiftMainLoadTask. The static methods let code outside the class fill the shared packs list and
 * set hasMore, the footer state and the page. onLoadComplete then clears the loading flag and sets
 * up the empty view. Because showPacks notifies the adapter only if it exists, packs received
 * before onCreateView stay in the list and appear once initViews builds the adapter over it.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GiftMianAdapter;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;

import unnamed.GiftMainLoadTask;

/**
 * 礼包页(主界面礼包页签、首页礼包页、游戏攻略页的礼包页签): 一个游戏（gid为"-1"时全部游戏）的礼包列表,
 * 每页40个, 滑到底部时加载下一页。loadGifts可在页面创建之前调用, 收到的礼包在页面创建后显示。
 */
public class GiftMainActivity extends BaseFrament implements AbsListView.OnScrollListener {

	public GiftMianAdapter adapter;
	private View rootView;
	private ListView listView;
	private RelativeLayout loadingLayout, netNullLayout;
	private ImageView netNullIcon;
	private TextView netNullText;
	private TextView loadMoreView;

	/**
	 * One list for the fragment's life: showPacks clears and refills it rather than replacing it,
	 * since the adapter is built over it once.
	 */
	private List<Pack> packs = new ArrayList<Pack>();
	private String gid;
	private int page = 1;
	private boolean hasMore;
	private boolean loading;
	/**
	 * Kept so the footer text can be applied when the footer view is created after the state was
	 * set.
	 */
	private int loadMoreState;

	/* 供加载任务访问的静态方法 */
	/** forceReload时收到的礼包替换已有的, 否则接在后面 */
	public static void showPacks(GiftMainActivity activity, List<Pack> packs, boolean forceReload) {
		// forceReload empties the list first; a null page then leaves it empty.
		if (forceReload) {
			activity.packs.clear();
		}
		if (packs != null) {
			activity.packs.addAll(packs);
		}
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	public static void setHasMore(GiftMainActivity activity, boolean hasMore) {
		activity.hasMore = hasMore;
	}

	/** 列表底部的状态: 0加载中, 1已全部加载 */
	public static void setLoadMoreState(GiftMainActivity activity, int state) {
		activity.loadMoreState = state;
		if (activity.loadMoreView != null) {
			activity.loadMoreView.setText(state == 1 ? R.string.load_all : R.string.loading_more);
		}
	}

	public static void increasePage(GiftMainActivity activity) {
		activity.page++;
	}

	/** 加载gid的礼包: forceReload从第一页重新加载, 否则加载下一页 */
	public void loadGifts(Context context, String gid, boolean forceReload) {
		this.gid = gid;
		if (forceReload) {
			// Only a forced reload resets the page; otherwise the current page is requested, and
			// the page advances only through increasePage.
			page = 1;
		}
		loading = true;
		AsyncUtils.execute(new GiftMainLoadTask(this, context, loadingLayout, false, gid, page, forceReload));
	}

	/** 每次加载结束(成功或失败)后调用; 列表为空时显示空页面, 图标和文字按当时的网络状态; 页面已离开时不再显示 */
	public void onLoadComplete() {
		loading = false;
		// Both checks are needed: the views do not exist before onCreateView, and getActivity is
		// null once the fragment is detached.
		if (netNullLayout != null && getActivity() != null) {
			if (CommonUtility.isNetworkAvailable(getActivity())) {
				netNullIcon.setBackgroundResource(R.drawable.list_null_icon);
				netNullText.setText(getString(R.string.list_null));
			} else {
				netNullIcon.setBackgroundResource(R.drawable.net_null_icon);
				netNullText.setText(getString(R.string.net_not_available));
			}
			listView.setEmptyView(netNullLayout);
		}
	}

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.common_only_list_view, container, false);
		listView = (ListView) rootView.findViewById(R.id.common_list_view);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_progress_rl);
		netNullLayout = (RelativeLayout) rootView.findViewById(R.id.net_null_rl);
		netNullIcon = (ImageView) rootView.findViewById(R.id.net_null_iv);
		netNullText = (TextView) rootView.findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);

		loadMoreView = (TextView) inflater.inflate(R.layout.list_load_more, listView, false);
		// Applies a state that was set before the view existed.
		setLoadMoreState(this, loadMoreState);
		listView.addFooterView(loadMoreView, null, false);
		// The adapter wraps the same packs list, which already holds any packs shown before the
		// view was created.
		adapter = new GiftMianAdapter(getActivity(), this, packs, false, loadingLayout, null, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and reused when the fragment's view is recreated, so the
		// list, adapter and footer survive.
		if (null == rootView) {
			initViews(inflater, container);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.net_null_rl:
			loadGifts(getActivity(), gid, true);
			break;
		}
		super.onClick(v);
	}

	/** 礼包详情里领取了礼包码, 重新加载列表 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
			loadGifts(getActivity(), gid, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 底部(加载更多)露出时加载下一页
		if (hasMore && !loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Fires when the last row is on screen; totalItemCount includes the footer, so with 40
			// packs there are 41 rows, and first row 35 with 6 visible reaches 41. The footer
			// switches to loading before the request starts.
			setLoadMoreState(this, 0);
			loadGifts(getActivity(), gid, false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
