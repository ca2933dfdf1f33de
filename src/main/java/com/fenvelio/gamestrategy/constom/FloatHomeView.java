/*
 * Builds a floating home panel with a title bar, a close icon and three tabs over a ViewPager of
 * three pages, each page built with the same account id and source key. Tab clicks only move the
 * pager to index 0, 1 or 2. onPageSelected, which also runs on swipes, highlights the matching tab
 * and refreshes that page: the first page reloads if it has no data, and the other two re-register
 * for download events. The close icon clears two entries of GlobalApplication.indexMap, removes
 * this big window and opens the small window in its place.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.CommonPagerAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.MyWindowManager;

import java.util.ArrayList;

public class FloatHomeView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private RelativeLayout titleBar;
	private TextView titleTv;
	private ImageView closeIv;
	private RelativeLayout mainRl;	 
	private RelativeLayout wapGameRl;
	
	private RelativeLayout newStrategyRl;
	private RelativeLayout localGameRl;
	private RelativeLayout giftRl;
	private TextView newStrategyTv;
	private TextView localGameTv;
	private TextView giftTv;
	private CheckBox newStrategyLineCb;
	private CheckBox localGameLineCb;
	private CheckBox giftLineCb;
	private ViewPagerCompat viewPager;
	private CommonPagerAdapter pagerAdapter;
	/**
	 * The page views are kept in fields so onPageSelected can refresh them after the pager changes
	 * page.
	 */
	private FloatHomeColumnView columnView;
	private FloatNewStrategy newStrategyView;
	private FloatGuessYouLikeStrategy guessYouLikeView;
	
	private Context context;
	private String accountId;
	private String sourceKey;
	
	
	public FloatHomeView(Context context, String accountId, String sourceKey) {
		super(context);
		this.context = context;
		this.accountId = accountId;
		this.sourceKey = sourceKey;
		// The layout must be inflated into this view before bindViews looks up its children.
		// bindViews must run before setupPages, which uses viewPager and the tab views.
		LayoutInflater.from(context).inflate(R.layout.home, this);
		bindViews();
		setupPages();
	}

	private void bindViews() {
		newStrategyRl = (RelativeLayout)findViewById(R.id.home_new_strategy_rl);
		localGameRl = (RelativeLayout)findViewById(R.id.home_local_game_rl);
		giftRl = (RelativeLayout)findViewById(R.id.home_gift_rl);
		
		newStrategyTv = (TextView)findViewById(R.id.home_new_strategy_tv);
		localGameTv = (TextView)findViewById(R.id.home_local_game_tv);
		giftTv = (TextView)findViewById(R.id.home_gift_tv);
		
		newStrategyLineCb = (CheckBox)findViewById(R.id.home_new_strategy_line_cb);
		localGameLineCb = (CheckBox)findViewById(R.id.home_local_game_line_cb);
		giftLineCb = (CheckBox)findViewById(R.id.home_gift_line_cb);
		
		viewPager = (ViewPagerCompat)findViewById(R.id.home_switch_viewPager);
		
		mainRl = (RelativeLayout)findViewById(R.id.home_main_rl);
		mainRl.setBackgroundResource(R.drawable.common_float_bg);

		titleBar = (RelativeLayout)findViewById(R.id.home_title_bar);
		wapGameRl = (RelativeLayout)findViewById(R.id.wap_game_rl);
		// The shared layout also holds a web-game block, which is hidden here, while the title bar
		// and close icon are shown.
		wapGameRl.setVisibility(View.GONE);
		titleBar.setVisibility(View.VISIBLE);
		titleTv = (TextView)findViewById(R.id.title_left_tv);
		titleTv.setText(context.getString(R.string.title_name));
		closeIv = (ImageView)findViewById(R.id.close_iv);
		closeIv.setVisibility(View.VISIBLE);
		closeIv.setOnClickListener(this);
	}

	private void setupPages() {
		columnView = new FloatHomeColumnView(context, accountId, sourceKey);
		newStrategyView = new FloatNewStrategy(context, accountId, sourceKey);
		guessYouLikeView = new FloatGuessYouLikeStrategy(context, accountId, sourceKey);
		// List order fixes the page index: the column view is 0, the new-strategy view is 1 and
		// the guess-you-like view is 2, matching the cases in onClick and onPageSelected.
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(columnView);
		viewList.add(newStrategyView);
		viewList.add(guessYouLikeView);
		pagerAdapter = new CommonPagerAdapter(viewList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		newStrategyRl.setOnClickListener(this);
		giftRl.setOnClickListener(this);
		localGameRl.setOnClickListener(this);
		
		viewPager.setCurrentItem(0);
		// The first tab is marked directly here, in the same state as case 0 of onPageSelected, so
		// the panel opens on page 0 with its tab highlighted. Each tab pairs a selected layout
		// with a checked underline box.
		newStrategyRl.setSelected(true);
		newStrategyLineCb.setChecked(true);
		giftRl.setSelected(false);
		giftLineCb.setChecked(false);
		localGameRl.setSelected(false);
		localGameLineCb.setChecked(false);
		// Labels go to the three tab text views in the same order as the click cases: the
		// new-strategy tab, then the local-game tab, then the gift tab.
		localGameTv.setText(context.getResources().getString(R.string.local_game_strategy));
		newStrategyTv.setText(context.getResources().getString(R.string.home_new_strategy_option));
		giftTv.setText(context.getResources().getString(R.string.guess_you_lick));
	}


	@Override
	public void onClick(View v) {
		// Each tab only changes the pager page; highlighting and data refresh are left to
		// onPageSelected.
		switch (v.getId()) {
		case R.id.home_new_strategy_rl:
			viewPager.setCurrentItem(0);
			break;
		case R.id.home_local_game_rl:
			viewPager.setCurrentItem(1);
			break;
		case R.id.home_gift_rl:
			viewPager.setCurrentItem(2);
			break;
		case R.id.close_iv:
			// Keys 3 and 4 are dropped from the shared index map before the windows are swapped,
			// and the small window is created with accountId.
			GlobalApplication.indexMap.remove(3);
			GlobalApplication.indexMap.remove(4);
			MyWindowManager.removeBigWindow(context, MyWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
			MyWindowManager.createSmallWindow(context, accountId);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			newStrategyRl.setSelected(true);
			newStrategyLineCb.setChecked(true);
			localGameRl.setSelected(false);
			localGameLineCb.setChecked(false);
			giftRl.setSelected(false);
			giftLineCb.setChecked(false);
			// The first page loads only when its guidePage is missing or has no boards, so
			// returning to a page that already shows boards sends no new request.
			if(columnView.guidePage == null || columnView.guidePage.getBoards() == null || columnView.guidePage.getBoards().size() <= 0) {
				columnView.loadData(false);
			}
			break;
		case 1:
			newStrategyRl.setSelected(false);
			newStrategyLineCb.setChecked(false);
			localGameRl.setSelected(true);
			localGameLineCb.setChecked(true);
			giftRl.setSelected(false);
			giftLineCb.setChecked(false);
			// DownChangeReceiver.downChangeListener holds one listener at a time, so
			// re-registering here sends download events back to this page whenever it is shown.
			newStrategyView.registerListener();
			break;
		case 2:
			newStrategyRl.setSelected(false);
			newStrategyLineCb.setChecked(false);
			localGameRl.setSelected(false);
			localGameLineCb.setChecked(false);
			giftRl.setSelected(true);
			giftLineCb.setChecked(true);
			// The third page's own registration call runs each time that page is selected.
			guessYouLikeView.registerDownListener();
			break;
		default:
			break;
		}
		
	}
	
}
