/*
 * Shows the user's claimed gift packs in a list and lets them select and delete packs in an edit
 * mode. The edit flag and the selection live in static fields, so every instance and whatever
 * reads them share one copy; setEditMode and showGifts both clear the selection. loadGifts starts
 * a MyGiftTask, with null from onCreate and from the empty-view retry, or with a copy of the
 * selected packs from the delete button. showGifts installs a fresh MyGiftAdapter over giftPacks,
 * and onRequestFinished picks the empty-list view. onCreate must find the views before setEditMode
 * runs, because setEditMode writes to editTv and deleteBtn.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.MyGiftAdapter;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MyGiftTask;

/**
 * 我的礼包: 已领取的礼包码, 复制后打开游戏; 编辑时勾选礼包删除。
 */
public class MyGiftActivity extends BaseActivity {

	/** 是否在编辑(显示勾选框) */
	public static boolean isEditMode;
	/** 编辑时勾选的礼包, 以礼包id(字符串)为键 */
	public static Map<String, Pack> selectedPacks = new HashMap<String, Pack>();

	public List<Pack> giftPacks;
	private MyGiftAdapter adapter;
	private ListView listView;
	private TextView titleLeftTv;
	private TextView editTv;
	private Button deleteBtn;
	private RelativeLayout loadingLayout;
	private RelativeLayout netNullLayout;
	private ImageView netNullIcon;
	private TextView netNullText;

	/** 显示giftPacks, 勾选清空 */
	public static void showGifts(MyGiftActivity activity) {
		// Cleared before the new adapter is built, so no pack from an older list stays selected
		// after a reload or deletion.
		selectedPacks.clear();
		activity.adapter = new MyGiftAdapter(activity, activity.giftPacks, activity.deleteBtn);
		activity.listView.setAdapter(activity.adapter);
		activity.adapter.updateDeleteButton();
	}

	/** 没有礼包时不能编辑 */
	public void onPackCountChanged(int count) {
		// Example: after the last pack is deleted, count is 0, so edit mode ends, the delete
		// button hides and the edit label disappears too.
		if (count <= 0) {
			setEditMode(false);
		}
		editTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** 每次请求结束后调用; 列表为空时显示空页面, 图标和文字按当时的网络状态 */
	public void onRequestFinished() {
		if (CommonUtility.isNetworkAvailable(this)) {
			netNullIcon.setBackgroundResource(R.drawable.list_null_icon);
			netNullText.setText(getString(R.string.list_null));
		} else {
			netNullIcon.setBackgroundResource(R.drawable.net_null_icon);
			netNullText.setText(getString(R.string.net_not_available));
		}
		listView.setEmptyView(netNullLayout);
	}

	private void setEditMode(boolean editMode) {
		isEditMode = editMode;
		// Switching mode either way drops the selection, so entering edit mode always starts with
		// nothing checked.
		selectedPacks.clear();
		editTv.setText(editMode ? R.string.finish : R.string.edit);
		deleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** packs为空时取我的礼包, 否则删除这些礼包 */
	private void loadGifts(List<Pack> packs) {
		AsyncUtils.execute(new MyGiftTask(this, this, loadingLayout, false, packs));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gift);
		listView = (ListView) findViewById(R.id.common_list_view);
		titleLeftTv = (TextView) findViewById(R.id.title_left_tv);
		titleLeftTv.setText(getString(R.string.my_gift));
		titleLeftTv.setOnClickListener(this);
		CommonUtility.setBackImg(this, titleLeftTv);
		editTv = (TextView) findViewById(R.id.edit_gift_tv);
		editTv.setOnClickListener(this);
		deleteBtn = (Button) findViewById(R.id.delete_gift_bt);
		deleteBtn.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		netNullLayout = (RelativeLayout) findViewById(R.id.net_null_rl);
		netNullIcon = (ImageView) findViewById(R.id.net_null_iv);
		netNullText = (TextView) findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);
		// Resets the static edit flag, which may still be true from an earlier instance, before
		// the first load.
		setEditMode(false);
		loadGifts(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.edit_gift_tv:
			setEditMode(!isEditMode);
			break;
		case R.id.delete_gift_bt:
			// With nothing selected the click starts no request.
			if (selectedPacks.size() > 0) {
				// Copies the selected values into a new list, so the task holds its own list even
				// after showGifts clears selectedPacks.
				loadGifts(new ArrayList<Pack>(selectedPacks.values()));
			}
			break;
		case R.id.net_null_rl:
			// Tapping the empty view retries the fetch.
			loadGifts(null);
			break;
		}
		super.onClick(v);
	}
}
