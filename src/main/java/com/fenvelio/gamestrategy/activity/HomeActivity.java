/*
 * Hosts four pages in a ViewPager and keeps a row of tab layouts and check boxes in step with the
 * page shown. A tab tap sets tabClicked and moves the pager. onPageSelected then marks the
 * matching tab and, for pages 0 and 1, writes a value under key 2 of GlobalApplication.idMap that
 * differs for a tap and a swipe. It also asks a page with no data to load it. The view and pages
 * are built only on the first onCreateView and reused after that.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.HomeFragmentAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;
import com.fenvelio.gamestrategy.util.BDebug;

import java.util.ArrayList;

public class HomeActivity extends BaseFrament implements ViewPager.OnPageChangeListener {
	public LocalGameActivity localGameFragment;
	public  NewStrategyActivity newStrategyFragment;
	private WapGameListActivity wapGameFragment;
	private GiftMainActivity giftFragment;

	private View rootView;
	private ViewPagerCompat viewPager;
	private RelativeLayout localGameTab;
	private RelativeLayout newStrategyTab;
	private RelativeLayout giftTab;
	private RelativeLayout wapGameTab;
	private CheckBox localGameCheck;
	private CheckBox newStrategyCheck;
	private CheckBox giftCheck;
	private CheckBox wapGameCheck;

	private HomeFragmentAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;

	/**
	 * Set by a tab tap and cleared by onPageScrolled and onPageSelected, so onPageSelected sees
	 * true only when no scroll callback came between the tap and the selection.
	 */
	private boolean tabClicked;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onCreateView can run again after the view is destroyed; the cached rootView keeps the
		// pager and its pages from being rebuilt.
		if (rootView == null) {
			inflateViews(inflater, container);
			setupPages();
		}
		return rootView;
	}

	private void inflateViews(LayoutInflater inflater,
			ViewGroup container) {
		rootView = inflater.inflate(R.layout.home, container, false);
		localGameTab = (RelativeLayout) rootView
				.findViewById(R.id.home_local_game_rl);
		newStrategyTab = (RelativeLayout) rootView
				.findViewById(R.id.home_new_strategy_rl);
		giftTab = (RelativeLayout) rootView.findViewById(R.id.home_gift_rl);
		wapGameTab = (RelativeLayout) rootView.findViewById(R.id.wap_game_rl);
		localGameCheck = (CheckBox) rootView
				.findViewById(R.id.home_local_game_line_cb);
		newStrategyCheck = (CheckBox) rootView
				.findViewById(R.id.home_new_strategy_line_cb);
		giftCheck = (CheckBox) rootView.findViewById(R.id.home_gift_line_cb);
		wapGameCheck = (CheckBox) rootView
				.findViewById(R.id.wap_game_tv_line_cb);
		viewPager = (ViewPagerCompat) rootView.findViewById(R.id.home_switch_viewPager);

		// Written once, on the first inflation only.
		GlobalApplication.idMap.put(1, 1);
	}

	private void setupPages() {
		newStrategyFragment = new NewStrategyActivity();
		wapGameFragment = new WapGameListActivity();
		localGameFragment = new LocalGameActivity();
		giftFragment = new GiftMainActivity();

		fragments = new ArrayList<Fragment>();
		// 0
		fragments.add(newStrategyFragment);
		// 1
		fragments.add(localGameFragment);
		// 2
		fragments.add(wapGameFragment);
		// 3
		fragments.add(giftFragment);
		// List order fixes the page indices that onClick and onPageSelected use: 0
		// NewStrategyActivity, 1 LocalGameActivity, 2 WapGameListActivity, 3 GiftMainActivity.
		pagerAdapter = new HomeFragmentAdapter(getFragmentManager(),
				fragments);
		
		viewPager.setAdapter(pagerAdapter);
		// With four pages, a limit of 3 keeps every other page alive whichever one is shown, so no
		// page's view is torn down while moving between them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		
		// set the Click listener for Tabs
		localGameTab.setOnClickListener(this);
		giftTab.setOnClickListener(this);
		newStrategyTab.setOnClickListener(this);
		wapGameTab.setOnClickListener(this);
		// set the first page
		viewPager.setCurrentItem(0);

		// set states for tabs
		localGameTab.setSelected(false);
		// The pager already starts at 0, and ViewPager reports no page change when asked for the
		// page it is on, so the tab states for page 0 are set here by hand.
		localGameCheck.setChecked(false);
		giftTab.setSelected(false);
		giftCheck.setChecked(false);
		wapGameTab.setSelected(false);
		wapGameCheck.setChecked(false);
		newStrategyTab.setSelected(true);
		newStrategyCheck.setChecked(true);
		
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_new_strategy_rl:
			tabClicked = true;
			viewPager.setCurrentItem(0);
			break;
		case R.id.home_local_game_rl:
			tabClicked = true;
			viewPager.setCurrentItem(1);
			break;
		case R.id.wap_game_rl:// wap游戏
			tabClicked = true;
			viewPager.setCurrentItem(2);

			break;
		case R.id.home_gift_rl:
			tabClicked = true;
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
		// Runs after the switch, so the base class also handles every click.
		super.onClick(v);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			BDebug.d("visible", "inset home  true");
		} else {
			BDebug.d("visible", "inset  home false");
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Clears a pending tap flag; see tabClicked.
		tabClicked = false;
	}

	/**
	 * 0 为攻略，1为本地游戏，2为wap游戏，3为礼包
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			localGameTab.setSelected(false);
			localGameCheck.setChecked(false);
			giftTab.setSelected(false);
			giftCheck.setChecked(false);
			wapGameTab.setSelected(false);
			wapGameCheck.setChecked(false);
			newStrategyTab.setSelected(true);
			newStrategyCheck.setChecked(true);
			// Example: tapping this tab stores 3 under key 2 and swiping here stores 4. Page 1
			// uses 2 and 5, and pages 2 and 3 write nothing.
			if (tabClicked) {
				GlobalApplication.idMap.put(2, 3);
			} else {
				GlobalApplication.idMap.put(2, 4);
			}
			tabClicked = false;

			// Loads only while the fragment's installedPkgs is null or empty, so returning to a
			// filled page does not fetch again.
			if (newStrategyFragment.installedPkgs == null
					|| newStrategyFragment.installedPkgs.size() <= 0) {
				newStrategyFragment.loadData();
			}

			break;
		case 1:
			localGameTab.setSelected(true);
			localGameCheck.setChecked(true);
			giftTab.setSelected(false);
			giftCheck.setChecked(false);
			wapGameTab.setSelected(false);
			wapGameCheck.setChecked(false);
			newStrategyTab.setSelected(false);
			newStrategyCheck.setChecked(false);
			if (tabClicked) {
				GlobalApplication.idMap.put(2, 2);
			} else {
				GlobalApplication.idMap.put(2, 5);
			}
			tabClicked = false;

			// refresh the page
			if (GlobalApplication.installedList.size() == 0) {
				localGameFragment.scanInstalledGames();
			}
			break;
		case 2:
			localGameTab.setSelected(false);
			localGameCheck.setChecked(false);
			giftTab.setSelected(false);
			giftCheck.setChecked(false);
			wapGameTab.setSelected(true);
			wapGameCheck.setChecked(true);
			newStrategyTab.setSelected(false);
			newStrategyCheck.setChecked(false);
			// Loads when the fragment has no games yet or its adapter shows no rows.
			if (wapGameFragment.games == null
					|| wapGameFragment.gameAdapter.getCount() <= 0) {
				wapGameFragment.loadGames();
			}
			tabClicked = false;
			break;

		case 3:
			localGameTab.setSelected(false);
			localGameCheck.setChecked(false);
			giftTab.setSelected(true);
			giftCheck.setChecked(true);
			wapGameTab.setSelected(false);
			wapGameCheck.setChecked(false);
			newStrategyTab.setSelected(false);
			newStrategyCheck.setChecked(false);
			if (giftFragment.adapter == null
					|| giftFragment.adapter.getCount() <= 0) {
				// Fetches gifts with "-1" and false when no adapter exists yet or it is empty.
				giftFragment.loadGifts(getActivity(), "-1", false);
			}
			tabClicked = false;
			break;

		default:
			break;
		}
	}

}
