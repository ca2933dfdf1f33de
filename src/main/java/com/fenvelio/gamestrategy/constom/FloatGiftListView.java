/*
 * Shows a gift pack list in a floating window. The constructor inflates the shared list layout,
 * wires the views and starts a `GiftListTask`. The two static methods give other classes this
 * view's context and a way to install a fetched `Pack` list as the adapter. The title text closes
 * the window and clears entry 3 of `GlobalApplication.indexMap`. The close icon shrinks back to a
 * small window tagged with `windowTag`, and tapping the empty view reloads.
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
import com.fenvelio.gamestrategy.adapter.GiftMianAdapter;
import com.fenvelio.gamestrategy.adapter.GuideListAdapter;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MyWindowManager;

import java.util.List;

import unnamed.GiftListTask;

public class FloatGiftListView extends LinearLayout implements View.OnClickListener {

	private ListView listView;
	public GuideListAdapter guideListAdapter;
	private RelativeLayout titleBar;
	private TextView titleLeftTv;
	private ImageView closeIv;
	private RelativeLayout loadingLayout;
	private RelativeLayout listLayout;
	private GiftMianAdapter giftAdapter;

	private RelativeLayout netNullLayout;
	private ImageView netNullIcon;
	private TextView netNullText;

	private Context context;

	private String requestKey, windowTag;

	/**
	 * Inflating must come before `initViews`, because every `findViewById` there searches the
	 * inflated children. `loadData` runs last so that `loadingLayout` is already set when it is
	 * handed to the task.
	 */
	public FloatGiftListView(Context c, String key, String tag) {
		super(c);
		context = c;
		requestKey = key;
		windowTag = tag;
		LayoutInflater.from(context).inflate(R.layout.common_only_list_view, this);
		initViews();
		loadData();
	}

	// Accessors used by the loading task.
	public static Context contextOf(FloatGiftListView view) {
		return view.context;
	}

	/**
	 * Each call builds a fresh adapter, replacing any earlier one, so a reload shows only the
	 * newest list.
	 */
	public static void setupAdapter(FloatGiftListView view, List<Pack> list) {
		view.setupAdapter(list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			// Unlike the close icon, this passes true as the third argument and creates no small
			// window, so the floating UI is left without a small window.
			GlobalApplication.indexMap.remove(3);
			MyWindowManager.removeBigWindow(context, MyWindowManager.GIFT_LIST_VIEW, true, false);
			break;
		case R.id.close_iv:
			MyWindowManager.removeBigWindow(context, MyWindowManager.GIFT_LIST_VIEW, false, false);
			// The small window gets `windowTag`, the tag this view was constructed with.
			MyWindowManager.createSmallWindow(context, windowTag);
			break;
		case R.id.net_null_rl:
			// The empty view doubles as a retry button. It is only visible after `updateEmptyView`
			// has set it as the list's empty view.
			loadData();
			break;
		}

	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.common_list_view);
		titleBar = (RelativeLayout) findViewById(R.id.home_title_bar);
		listLayout = (RelativeLayout) this.findViewById(R.id.only_list_rl);
		listLayout.setBackgroundResource(R.drawable.common_float_bg);
		titleBar.setVisibility(View.VISIBLE);
		closeIv = (ImageView) findViewById(R.id.close_iv);
		closeIv.setVisibility(View.VISIBLE);
		closeIv.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		titleLeftTv = (TextView) findViewById(R.id.title_left_tv);
		titleLeftTv.setOnClickListener(this);
		titleLeftTv.setText(context.getString(R.string.gift));
		CommonUtility.setBackImg(context, titleLeftTv);

		netNullLayout = (RelativeLayout) findViewById(R.id.net_null_rl);
		netNullIcon = (ImageView) findViewById(R.id.net_null_iv);
		netNullText = (TextView) findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);
	}

	public void loadData() {
		// `requestKey` and the constant 1 are passed through unchanged, and `loadingLayout` goes
		// to the task along with this view.
		AsyncUtils.execute(new GiftListTask(this, context, loadingLayout, false, requestKey, 1));
	}

	/**
	 * The network check runs at call time, so a retry after connectivity returns shows "list
	 * empty" instead of "no network". `ListView` shows the empty view only while its adapter has
	 * no items or is null.
	 */
	public void updateEmptyView() {
		if (CommonUtility.isNetworkAvailable(context)) {
			netNullIcon.setBackgroundResource(R.drawable.list_null_icon);
			netNullText.setText(context.getString(R.string.list_null));
		} else {
			netNullIcon.setBackgroundResource(R.drawable.net_null_icon);
			netNullText.setText(context.getString(R.string.net_not_available));
		}
		listView.setEmptyView(netNullLayout);
	}
	
	private void setupAdapter(List<Pack> res){
		giftAdapter = new GiftMianAdapter(context, null, res, true, loadingLayout,windowTag, this);
		listView.setAdapter(giftAdapter);
	}
}
