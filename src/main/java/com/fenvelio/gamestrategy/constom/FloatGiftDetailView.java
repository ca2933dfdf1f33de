/*
 * Floating-window detail page for one gift pack. It shows the game, end date, HTML description,
 * remaining count and code, and it sets the open button from the pack's status. The pack is passed
 * in, can be replaced through setPack and is redrawn through refreshData. receiveGift starts
 * GiftDetailCodeTask only for a logged-in user whose prefMap holds the game id; otherwise it shows
 * a download popup or the login screen. Close and back taps remove this window through
 * MyWindowManager.
 */
package com.fenvelio.gamestrategy.constom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.LoginActivity;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.PopupUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.GiftDetailClickListener;
import unnamed.GiftDetailCodeTask;

/**
 * 浮框上的游戏礼包详情view
 * 
 */
public class FloatGiftDetailView extends LinearLayout implements View.OnClickListener{
	private Context context;
	private ImageView closeIv;
	private RelativeLayout titleBar;
	private TextView titleView;
	private RelativeLayout loadingLayout;
	private TextView appNameTv;
	private TextView appDescTv;
	private WebView descWebView;
	private TextView leftNumTv;
	private EditText codeEt;
	private Button copyBtn;
	private ImageView logoIv;
	private RelativeLayout downLayout;
	private RelativeLayout giftDetailLayout;
	private RelativeLayout codeLayout;
	private RelativeLayout getGiftLayout;
	private TextView openDescTv; //打开礼包的描述
	private TextView openBtn;
	/**
	 * Must be non-null when the constructor runs, since initViews and bindData both read it.
	 */
	private Pack pack; //当前打开的礼包
	/**
	 * Tag passed to createSmallWindow when the window is closed.
	 */
	private String sourceTag; //源头页面tag

	public static Pack getPack(FloatGiftDetailView view){
		return view.pack;
	}
	
	/**
	 * Only stores the pack. refreshData must follow to redraw the views.
	 */
	public static Pack setPack(FloatGiftDetailView view,Pack pack){
		view.pack = pack;
		return pack;
	}
	
	public static void refreshData(FloatGiftDetailView view){
		view.bindData();
	}
	
	public static Context getHostContext(FloatGiftDetailView view){
		return view.context;
	}
	
	public FloatGiftDetailView(Context context,Pack pack,String sourceTag) {
		super(context);
		this.context = context;
		this.pack = pack;
		this.sourceTag = sourceTag;
		LayoutInflater.from(context).inflate(R.layout.gift_detail, this);
		initViews();
		// Order matters: initViews looks up the views that bindData fills.
		bindData();
	}
	
	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.home_title_bar);
		giftDetailLayout = (RelativeLayout) findViewById(R.id.gift_detail_rl);
		giftDetailLayout.setBackgroundResource(R.drawable.common_float_bg);
		titleBar.setVisibility(View.VISIBLE);
		closeIv = (ImageView) findViewById(R.id.close_iv);
		closeIv.setVisibility(View.VISIBLE);
		closeIv.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_left_tv);
		titleView.setOnClickListener(this);
		titleView.setText(pack.getGameName()+context.getString(R.string.gift));
		CommonUtility.setBackImg(context, titleView);
		appNameTv = (TextView) findViewById(R.id.app_name);
		descWebView = (WebView) findViewById(R.id.gift_detail_tv);
		codeLayout = (RelativeLayout) findViewById(R.id.code_rl);
		codeEt = (EditText) findViewById(R.id.code_et);
		copyBtn = (Button) findViewById(R.id.copy_btn);
		copyBtn.setOnClickListener(this);
		appDescTv = (TextView) findViewById(R.id.app_desc);
		leftNumTv = (TextView) findViewById(R.id.left_num_tv);
		logoIv = (ImageView) findViewById(R.id.app_logo_im);
		downLayout = (RelativeLayout) findViewById(R.id.game_column_down_rl);
		downLayout.setVisibility(View.GONE);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		openBtn = (TextView) findViewById(R.id.open_btn);
		openDescTv = (TextView) findViewById(R.id.open_desc);
		getGiftLayout = (RelativeLayout) findViewById(R.id.get_gift_rt_rl);
	}
	
	/** 服务器获取数据后绑定数据到view上 */
	private void bindData(){
		appNameTv.setText(pack.getGameName());
		ImageUtils.with(context).loadImage(pack.getLogoUrl(), logoIv,R.drawable.default_icon_bg);
		// getEndtime is read as milliseconds since the epoch and shown as yyyy/MM/dd inside the
		// end_time format string.
		appDescTv.setText(String.format(context.getString(R.string.end_time),new SimpleDateFormat("yyyy/MM/dd").format(new Date(pack.getEndtime()))));
		// Loads the description as HTML text rather than from a URL.
		descWebView.loadDataWithBaseURL(null, pack.getDescription(), "text/html", "UTF-8",null);
		codeEt.setText(pack.getPackcode());
		
		// Status 1 disables the button and shows the code, and 2 disables it and hides the code.
		// Statuses 3 and 4 enable it, and 3 also hides the remaining count. Any other value leaves
		// the views as the layout or an earlier bind set them.
		switch (pack.getStatus()) {
		case 1: //已经领取
			openBtn.setBackgroundResource(R.drawable.already_get_gift_normal);
			openBtn.setEnabled(false);
			getGiftLayout.setEnabled(false);
			openDescTv.setText(context.getString(R.string.has_already_get));
			leftNumTv.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.VISIBLE);
			break;
		case 2: //已经过期
			openBtn.setBackgroundResource(R.drawable.already_get_gift_selector);
			openBtn.setEnabled(false);
			getGiftLayout.setEnabled(false);
			openDescTv.setText(context.getString(R.string.is_out_of_date));
			leftNumTv.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.GONE);
			break;
		case 3: //淘礼包
			openBtn.setBackgroundResource(R.drawable.wash_gift_selector);
			openBtn.setEnabled(true);
			getGiftLayout.setEnabled(true);
			openDescTv.setText(context.getString(R.string.wash_gift));
			leftNumTv.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			break;
		case 4: //立即领取
			openBtn.setBackgroundResource(R.drawable.grab_gift_selector);
			openBtn.setEnabled(true);
			getGiftLayout.setEnabled(true);
			openDescTv.setText(context.getString(R.string.get_gift));
			leftNumTv.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Remaining and total counts are joined as remain/total, e.g. 12/100, before going into
		// the lef_num format.
		leftNumTv.setText(String.format(context.getString(R.string.lef_num), pack.getRemainnum()+"/"+pack.getPacknum()));
		// A new listener object is set on every bind and replaces the previous one.
		openBtn.setOnClickListener(new GiftDetailClickListener(this));
	}
	
	
	/** 领取礼包 */
	public void receiveGift(int count) {
		// Login state comes from the hasLogin preference, which defaults to false.
		if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
			// containsValue searches prefMap's values, not its keys, for the game id. Only then is
			// the code request started, with count passed through to the task.
			if (GlobalApplication.prefMap.containsValue(pack.getGameid())) {
				AsyncUtils.execute(new GiftDetailCodeTask(this,context, loadingLayout, false, "" + pack.getId(), count));
			} else {
				// When the game id is not found, a popup opens with the pack's download URL
				// instead.
				PopupUtils.openGiftPopupWin(pack.getDownurl(), context, this);
				
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because this view's context may not be an activity,
			// and starting an activity from such a context requires it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			CommonUtility.showToast(context, context.getString(R.string.login_first));
		}
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.copy_btn:
			// Copies the code from the pack, not from codeEt, so edits in the text field are not
			// what gets copied.
			CommonUtility.setClipBoard(context, pack.getPackcode());
			CommonUtility.showToast(context, context.getString(R.string.code_has_already_copy));
			break;
		case R.id.title_left_tv:
			
			// Back drops indexMap key 4 and removes this window with the flag true. Close passes
			// false and reopens the small window for sourceTag.
			GlobalApplication.indexMap.remove(4);
			MyWindowManager.removeBigWindow(context,MyWindowManager.GIFT_DETAIL_VIEW,true,false);
			break;
		case R.id.close_iv:
			MyWindowManager.removeBigWindow(context, MyWindowManager.GIFT_DETAIL_VIEW,false,false);
			MyWindowManager.createSmallWindow(context,sourceTag);
			break;
		default:
			break;
		}
		
	}
}
