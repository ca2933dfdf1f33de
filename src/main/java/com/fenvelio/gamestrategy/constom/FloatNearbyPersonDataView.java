/*
 * Shows one nearby user's profile in a floating window. The nickname, login name, sex icon and
 * circular photo come straight from the RoundUserInfo passed in. The user's game list is then
 * fetched in the background by FloatNearbyPersonGuideTask, keyed by the user's device id. setPkgs
 * and showGameList let outside code store that result and show it as a count plus a grid. The
 * title and close icon each remove this child window, and the close icon also opens the small
 * window.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.PersonPlayGameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.RoundUserInfo;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.NearbyWindowManager;

import java.util.ArrayList;

import unnamed.FloatNearbyPersonGuideTask;

public class FloatNearbyPersonDataView extends LinearLayout implements View.OnClickListener {

	private GridView gridView;
	private ScrollView scrollView;
	private RelativeLayout titleBar;
	private TextView titleTv;
	private TextView appNameTv;
	private TextView appDescTv;
	private TextView totalGameNumTv;
	private ImageView closeIv;
	private RelativeLayout loadingRl;
	private ImageView appLogoIv;
	private ImageView sexIv;

	private Context context;
	private String sourceKey;
	
	private ArrayList<InstalledPkgs> pkgs;
	public PersonPlayGameAdapter adapter;
	
	private RoundUserInfo userInfo;
	
	
	public FloatNearbyPersonDataView(Context context, String sourceKey, RoundUserInfo userInfo) {
		super(context);
		this.context = context;
		this.sourceKey = sourceKey;
		LayoutInflater.from(context).inflate(R.layout.nearby_person_data_view, this);
		// userInfo must be set, and must not be null, before initViews runs, because initViews
		// reads it to fill the profile fields.
		this.userInfo = userInfo;
		initViews();
		loadInstalledPkgs();
	}

	public static ArrayList<InstalledPkgs> setPkgs(FloatNearbyPersonDataView view, ArrayList<InstalledPkgs> pkgs) {
		view.pkgs = pkgs;
		return pkgs;
	}

	public static void showGameList(FloatNearbyPersonDataView view) {
		view.showGames();
	}

	public static Context getViewContext(FloatNearbyPersonDataView view) {
		return view.context;
	}

	private void initViews() {	
		gridView = (GridView)findViewById(R.id.game_area_grid_view);
		scrollView = (ScrollView)findViewById(R.id.float_person_data_sl);
		titleBar = (RelativeLayout)findViewById(R.id.home_title_bar);
		titleBar.setVisibility(View.VISIBLE);
		closeIv = (ImageView)findViewById(R.id.close_iv);
		appLogoIv = (ImageView)findViewById(R.id.app_logo_im);
		sexIv = (ImageView)findViewById(R.id.sex_im);
		closeIv.setVisibility(View.VISIBLE);
		closeIv.setOnClickListener(this);
		titleTv = (TextView)findViewById(R.id.title_left_tv);
		appNameTv = (TextView)findViewById(R.id.app_name);
		appDescTv = (TextView)findViewById(R.id.app_desc);
		totalGameNumTv = (TextView)findViewById(R.id.total_game_num_tv);
		loadingRl = (RelativeLayout)findViewById(R.id.loading_progress_rl);
		// The game count stays INVISIBLE, which keeps its space in the layout, until showGames has
		// a list to count.
		totalGameNumTv.setVisibility(View.INVISIBLE);
		titleTv.setOnClickListener(this);
		titleTv.setText(context.getString(R.string.nearby_person_data));
		CommonUtility.setBackImg(context, titleTv);
		appNameTv.setText(userInfo.getNickname());
		appDescTv.setText(context.getString(R.string.person_account) + userInfo.getLoginName());
		sexIv.setVisibility(View.VISIBLE);
		// Only the string "1" gives the male icon; any other value, including null, gives the
		// female one.
		if("1".equals(userInfo.getSex()))
			sexIv.setBackgroundResource(R.drawable.sex_men);
		else
			sexIv.setBackgroundResource(R.drawable.sex_women);
		// The photo from userInfo is loaded as a circular image into the logo view, with a default
		// portrait resource supplied.
		ImageUtils.with(context).loadCirCleImage(userInfo.getPhoto(), appLogoIv, 
												R.drawable.personal_photo_default_icon);
		// Scrolls the ScrollView to the name row so the view opens at the profile header.
		scrollView.requestChildFocus(appNameTv, null);
	}
	
	
	/**
	 * pkgs must already be set through setPkgs. Its size fills the game_num format, so a list of 5
	 * entries passes 5 as the only argument, and a new grid adapter is built over the list.
	 */
	private void showGames() {
		totalGameNumTv.setVisibility(View.VISIBLE);
		totalGameNumTv.setText(String.format(context.getString(R.string.game_num), pkgs.size()));
		adapter = new PersonPlayGameAdapter(context, pkgs);
		gridView.setAdapter(adapter);
	}
	

	/**
	 * 加载对方的游戏列表
	 */
	public void loadInstalledPkgs() {
		// The loading view is handed to the task. Unlike the list views, this method does not make
		// it visible itself.
		AsyncUtils.execute(new FloatNearbyPersonGuideTask(this, context, loadingRl, false, userInfo.getDeviceid()));
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			// A title click removes the child window with the flags (true, false) and opens
			// nothing else.
			NearbyWindowManager.removeBigWindow(context, NearbyWindowManager.CHILD_FLOAT_VIEW, true,false);
			break;
		case R.id.close_iv:
			// Close removes the child window with the flags (false, false) and then opens the
			// small window with sourceKey.
			NearbyWindowManager.removeBigWindow(context, NearbyWindowManager.CHILD_FLOAT_VIEW, false,false);
			MyWindowManager.createSmallWindow(context, sourceKey);
			break;
		default:
			break;
		}
		
	}
	
}
