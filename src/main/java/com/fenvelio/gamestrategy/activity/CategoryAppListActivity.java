/*
 * Shows the games of one category, named by the intent extras "categoryId" and "title", in a paged
 * list with a load-more footer. loadGames starts a CategoryAppListTask for the current page. The
 * static setters let code outside the class store the fetched page, the append flag, hasMore,
 * loadState and the page number. onLoadFinished then merges that page into the list and updates
 * the footer and the empty view. Coming to rest at the footer loads the next page while hasMore is
 * set and no load is running.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

import unnamed.CategoryAppListTask;

/**
 * 分类游戏列表, 滑到底部时加载下一页(每页40个)
 */
public class CategoryAppListActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private ListView listView;
	private GameAdapter gameAdapter;
	private TextView titleLeftView;
	private TextView loadMoreView; // 列表底部的加载更多
	private RelativeLayout loadingLayout;
	private RelativeLayout netNullLayout;
	private ImageView netNullImage;
	private TextView netNullText;

	private String categoryId;
	private ArrayList<InstalledPkgs> gameList = new ArrayList<InstalledPkgs>(); // 已显示的游戏
	private ArrayList<InstalledPkgs> games; // 刚加载的一页
	private String downOpenType;
	private boolean append; // 刚加载的一页接在列表后面
	private boolean hasMore;
	private int loadState; // 0 还有下一页, 1 已全部加载
	/**
	 * Starts at 1 and moves forward only through increasePage; a retry from the empty view puts it
	 * back to 1.
	 */
	private int page = 1;
	/**
	 * Set when a task starts and cleared in onLoadFinished, so scrolling cannot start a second
	 * load while one is running.
	 */
	private boolean loading;

	public static ArrayList<InstalledPkgs> setGames(CategoryAppListActivity activity, ArrayList<InstalledPkgs> games) {
		activity.games = games;
		return games;
	}

	public static ArrayList<InstalledPkgs> getGames(CategoryAppListActivity activity) {
		return activity.games;
	}

	public static void setDownOpenType(CategoryAppListActivity activity, String downOpenType) {
		activity.downOpenType = downOpenType;
	}

	public static void setAppend(CategoryAppListActivity activity, boolean append) {
		activity.append = append;
	}

	public static void setHasMore(CategoryAppListActivity activity, boolean hasMore) {
		activity.hasMore = hasMore;
	}

	public static void setLoadState(CategoryAppListActivity activity, int loadState) {
		activity.loadState = loadState;
	}

	public static void increasePage(CategoryAppListActivity activity) {
		activity.page++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_only_list_view);
		categoryId = getIntent().getStringExtra("categoryId");

		findViewById(R.id.home_title_bar).setVisibility(View.VISIBLE);
		titleLeftView = (TextView) findViewById(R.id.title_left_tv);
		titleLeftView.setText(getIntent().getStringExtra("title"));
		titleLeftView.setOnClickListener(this);
		CommonUtility.setBackImg(this, titleLeftView);

		listView = (ListView) findViewById(R.id.common_list_view);
		loadMoreView = (TextView) View.inflate(this, R.layout.list_load_more, null);
		listView.addFooterView(loadMoreView, null, false);
		listView.setOnScrollListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		netNullLayout = (RelativeLayout) findViewById(R.id.net_null_rl);
		netNullImage = (ImageView) findViewById(R.id.net_null_iv);
		netNullText = (TextView) findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);

		loadGames(false);
	}

	/** 加载第page页, append为false时重新加载 */
	private void loadGames(boolean append) {
		loading = true;
		loadMoreView.setText(getString(R.string.loading_more));
		// The full-screen loading layout is passed only for a fresh load; while appending it is
		// null, so paging shows just the footer text.
		AsyncUtils.execute(new CategoryAppListTask(this, this, append ? null : loadingLayout, false, categoryId, page, append));
	}

	/** 一页加载结束(成功或失败) */
	public void onLoadFinished() {
		loading = false;
		// A null page leaves the list as it was; games is cleared after merging so a repeated call
		// does not add the same page twice.
		if (games != null) {
			if (append) {
				gameList.addAll(games);
				gameAdapter.notifyDataSetChanged();
			} else {
				// A fresh load takes the new page as gameList and builds a new adapter around it,
				// so later appends go into the list this adapter was given.
				gameList = games;
				gameAdapter = new GameAdapter(this, gameList, 2, false, listView, downOpenType);
				listView.setAdapter(gameAdapter);
			}
			games = null;
		}
		loadMoreView.setText(getString(loadState == 1 ? R.string.load_all : R.string.loading_more));
		if (CommonUtility.isNetworkAvailable(this)) {
			netNullImage.setBackgroundResource(R.drawable.list_null_icon);
			netNullText.setText(getString(R.string.list_null));
		} else {
			netNullImage.setBackgroundResource(R.drawable.net_null_icon);
			netNullText.setText(getString(R.string.net_not_available));
		}
		// The empty view is set after each load, with icon and text chosen by the network state at
		// that moment, so it never shows before the first load ends.
		listView.setEmptyView(netNullLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.net_null_rl:
			page = 1;
			loadGames(false);
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在列表底部时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading && view.getLastVisiblePosition() == view.getCount() - 1) {
			// getCount includes the footer, so the last visible position equals getCount() - 1
			// only when the footer is on screen; with 40 games the count is 41 and position 40
			// triggers the next page.
			loadGames(true);
		}
	}
}
