/*
 * Fragment that shows game categories in a grid, loaded in the background by GameAreaCategoryTask.
 * It also has a search box that opens SearchActivity, and an empty or no-network panel that
 * retries loading when tapped. The static helpers take the fragment as an argument and give
 * outside code access to its private state. The category list must be stored with setCategories
 * before showCategories binds the grid, because both the adapter and onItemClick read that field.
 * The view is built, and loading started, only on the first onCreateView. The delete icon's
 * visibility depends on both focus and whether the box holds text, and onFocusChange and
 * onTextChanged keep it in step.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GameAreaAdapter;
import com.fenvelio.gamestrategy.bean.GameCategory;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.List;

import unnamed.GameAreaCategoryTask;

/**
 * 游戏中心
 */
public class GameAreaActivity extends BaseFrament implements TextWatcher,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener {
	private View contentView;
	private GridView gridView;// 分类表

	private List<GameCategory> categories;// 分类
	private GameAreaAdapter adapter;

	private EditText searchEdit; // 搜索
	private ImageView delImage; // 删除
	private Button searchButton; // 搜索按钮

	private RelativeLayout loadingLayout; // 加载提示
	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	private boolean loading; // 是否加载中

	/**
	 * Takes a raw List and returns the same list it was given.
	 */
	public static List setCategories(GameAreaActivity activity, List categories) {
		activity.categories = categories;
		return categories;
	}

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		contentView = inflater
				.inflate(R.layout.game_area, container, false);
		// 0. 游戏分类
		gridView = (GridView) contentView
				.findViewById(R.id.game_area_grid_view);
		// 1. 搜索框
		searchEdit = (EditText) contentView.findViewById(R.id.search_edit);
		delImage = (ImageView) contentView.findViewById(R.id.del_imageView);
		searchButton = (Button) contentView.findViewById(R.id.search_btn);
		loadingLayout = (RelativeLayout) contentView
				.findViewById(R.id.loading_progress_rl);

		searchEdit.addTextChangedListener(this);
		searchEdit.setOnFocusChangeListener(this);
		delImage.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		GlobalApplication.idMap.put(1, 21);

		emptyLayout = (RelativeLayout) contentView
				.findViewById(R.id.net_null_rl);
		emptyImage = (ImageView) contentView.findViewById(R.id.net_null_iv);
		emptyText = (TextView) contentView.findViewById(R.id.net_null_tv);
		emptyLayout.setOnClickListener(this);
	}

	public static boolean isLoading(GameAreaActivity activity) {
		return activity.loading;
	}

	public static void showCategories(GameAreaActivity activity) {
		activity.bindGridAdapter();
	}

	/**
	 * 设置适配器
	 */
	private void bindGridAdapter() {
		// The adapter is built from whatever the categories field holds at this moment.
		adapter = new GameAreaAdapter(getActivity(), categories);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Each call starts a new task. The loading flag is not checked here and is read or written
	 * only through isLoading and setLoading.
	 */
	public void loadCategories() {
		GameAreaCategoryTask task = new GameAreaCategoryTask(this, getActivity(),
				loadingLayout, false);
		AsyncUtils.execute(task);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	/**
	 * The empty panel is chosen by network state. With a connection it shows the list-empty icon
	 * and text, and without one it shows the network-unavailable icon and text. The grid then
	 * shows the panel whenever the adapter has no items.
	 */
	public void updateEmptyView() {
		if (CommonUtility.isNetworkAvailable(getActivity())) {
			emptyImage.setBackgroundResource(R.drawable.list_null_icon);
			emptyText.setText(getActivity().getString(R.string.list_null));
		} else {
			emptyImage.setBackgroundResource(R.drawable.net_null_icon);
			emptyText.setText(getActivity().getString(R.string.net_not_available));
		}
		gridView.setEmptyView(emptyLayout);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			// The trimmed text is what gets checked, so input of only spaces shows the toast. When
			// the search goes ahead, the untrimmed text is passed as the extra.
			if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
				CommonUtility.showToast(getActivity(),
						getString(R.string.search_null));
			} else {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("search", searchEdit.getText().toString());
				startActivity(intent);
				BDebug.d("search", searchEdit.getText().toString());
				GlobalApplication.idMap.put(2, 43);
			}
			break;
		case R.id.del_imageView:
			// Clearing the text triggers onTextChanged, which hides the delete icon.
			searchEdit.setText("");
			break;
		case R.id.net_null_rl:
			// Tapping the empty or no-network panel retries the category load.
			loadCategories();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (contentView == null) {
			initViews(inflater, container);
			loadCategories();
		}
		return contentView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus hides only the delete icon. The search button stays visible once focus has
		// shown it.
		if (v == searchEdit && !hasFocus) {
			delImage.setVisibility(View.GONE);
		} else if (v == searchEdit && hasFocus) {
			if (!TextUtils.isEmpty(searchEdit.getText())) {
				delImage.setVisibility(View.VISIBLE);
			}
			searchButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CategoryAppListActivity.class);
		// The position is used as an index into categories, matching the adapter's order. The id
		// is sent as a String, so an id of 7 becomes "7".
		intent.putExtra("categoryId", "" + categories.get(arg2).getId());
		intent.putExtra("title", categories.get(arg2).getName());
		startActivity(intent);
		GlobalApplication.idMap.put(2, 22);
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		if (TextUtils.isEmpty(searchEdit.getText())) {
			delImage.setVisibility(View.GONE);
		} else {
			// Text that is not empty shows the icon only while the box has focus. Without focus
			// the icon is left as it is.
			if (searchEdit.hasFocus()) {
				delImage.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only logs the visibility change before passing it on.
		if (isVisibleToUser) {
			BDebug.d("visible", "inset game  true");
		} else {
			BDebug.d("visible", "inset  game false");
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
