/*
 * Gift pack detail screen started with a Pack in the "pack" extra. bindData fills the page from
 * that pack and sets the claim button's look and state from the pack status. updateDownloadView
 * turns the game button into download, install or open according to downloadStatus.
 * handleGiftAction requests a code of the given type through GetGiftCodeRequestTask, rebinds with
 * the pack the server returns and sets RESULT_OK for the caller. Whether the game is installed is
 * decided by finding gameId among the values of GlobalApplication.prefMap.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GiftMianAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GetGiftCodeBody;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.task.GetGiftCodeRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PopupUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map.Entry;

import unnamed.GiftDetailStatusClickListener;
import unnamed.InstallAppClickListener;
import unnamed.LaunchAppClickListener;
import unnamed.SessionHolder;

/**
 * 礼包详情页(浮框礼包详情FloatGiftDetailView的页面版): 以"pack"(Pack)启动。领取或淘号后显示礼包码对话框,
 * 结果为RESULT_OK以便礼包列表刷新; 底部按游戏状态显示下载、安装或打开。
 */
public class GiftDetailActivity extends BaseActivity {

	/**
	 * Public, set once from the pack in onCreate, and used to find the installed package.
	 */
	public String gameId;
	private Pack pack;
	/**
	 * 0 offers a download, 3 an install, 4 an open; it stays 0 unless onCreate or
	 * setDownloadStatus changes it.
	 */
	private int downloadStatus;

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
	private Button loadGameBt;
	private RelativeLayout codeLayout;
	private RelativeLayout getGiftLayout;
	private TextView openDescTv;
	private TextView openBtn;

	/* 供监听器访问的静态方法 */
	public static Pack getGiftPack(GiftDetailActivity activity) {
		return activity.pack;
	}

	public static void setDownloadStatus(GiftDetailActivity activity, int status) {
		activity.downloadStatus = status;
	}

	public static void updateProgress(GiftDetailActivity activity, long downloaded, long total, long speed) {
		activity.updateDownloadView(downloaded, total, speed);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_detail);
		// The pack extra is required: gameId and every view binding read from it straight away.
		pack = (Pack) getIntent().getSerializableExtra("pack");
		gameId = pack.getGameid();
		initViews();
		bindData();
		// 已安装则打开, 已下载(下载目录里有"游戏名.apk", 即安装时找的文件)则安装, 否则下载
		if (!TextUtils.isEmpty(getGamePackage())) {
			// Installation is checked first, so an installed game shows open even if its apk is
			// still in the download folder.
			downloadStatus = 4;
		} else if (new File(CommonUtility.getAppDownPath(this), pack.getGameName() + ".apk").exists()) {
			downloadStatus = 3;
		}
		updateDownloadView(0, 1, 0);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_left_tv);
		titleView.setOnClickListener(this);
		titleView.setText(pack.getGameName() + getString(R.string.gift));
		CommonUtility.setBackImg(this, titleView);
		appNameTv = (TextView) findViewById(R.id.app_name);
		descWebView = (WebView) findViewById(R.id.gift_detail_tv);
		codeLayout = (RelativeLayout) findViewById(R.id.code_rl);
		codeEt = (EditText) findViewById(R.id.code_et);
		copyBtn = (Button) findViewById(R.id.copy_btn);
		copyBtn.setOnClickListener(this);
		appDescTv = (TextView) findViewById(R.id.app_desc);
		leftNumTv = (TextView) findViewById(R.id.left_num_tv);
		logoIv = (ImageView) findViewById(R.id.app_logo_im);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		openBtn = (TextView) findViewById(R.id.open_btn);
		openDescTv = (TextView) findViewById(R.id.open_desc);
		getGiftLayout = (RelativeLayout) findViewById(R.id.get_gift_rt_rl);
		// 游戏按钮同攻略页, 只在允许下载时显示
		downLayout = (RelativeLayout) findViewById(R.id.game_column_down_rl);
		// The flag defaults to false, so the game button stays hidden until that preference has
		// been set to true.
		if (PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
			downLayout.setVisibility(View.VISIBLE);
		} else {
			downLayout.setVisibility(View.GONE);
		}
		loadGameBt = (Button) findViewById(R.id.to_load_game_bt);
	}

	/** 把礼包绑定到页面上, 领取后以新的礼包再次调用 */
	private void bindData() {
		appNameTv.setText(pack.getGameName());
		ImageUtils.with(this).loadImage(pack.getLogoUrl(), logoIv, R.drawable.default_icon_bg);
		// getEndtime is taken as milliseconds since the epoch and shown as yyyy/MM/dd inside the
		// end_time format.
		appDescTv.setText(String.format(getString(R.string.end_time), new SimpleDateFormat("yyyy/MM/dd").format(new Date(pack.getEndtime()))));
		descWebView.loadDataWithBaseURL(null, pack.getDescription(), "text/html", "UTF-8", null);
		codeEt.setText(pack.getPackcode());

		// A status outside 1 to 4 changes none of these views, leaving them as the layout or an
		// earlier bind set them.
		switch (pack.getStatus()) {
		case 1: //已经领取
			openBtn.setBackgroundResource(R.drawable.already_get_gift_normal);
			openBtn.setEnabled(false);
			getGiftLayout.setEnabled(false);
			openDescTv.setText(getString(R.string.has_already_get));
			leftNumTv.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.VISIBLE);
			break;
		case 2: //已经过期
			openBtn.setBackgroundResource(R.drawable.already_get_gift_selector);
			openBtn.setEnabled(false);
			getGiftLayout.setEnabled(false);
			openDescTv.setText(getString(R.string.is_out_of_date));
			leftNumTv.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.GONE);
			break;
		case 3: //淘礼包
			openBtn.setBackgroundResource(R.drawable.wash_gift_selector);
			openBtn.setEnabled(true);
			getGiftLayout.setEnabled(true);
			openDescTv.setText(getString(R.string.wash_gift));
			leftNumTv.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			break;
		case 4: //立即领取
			openBtn.setBackgroundResource(R.drawable.grab_gift_selector);
			openBtn.setEnabled(true);
			getGiftLayout.setEnabled(true);
			openDescTv.setText(getString(R.string.get_gift));
			leftNumTv.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Shown as remaining/total; for example, 3 left of 50 gives "3/50" inside the lef_num
		// format.
		leftNumTv.setText(String.format(getString(R.string.lef_num), pack.getRemainnum() + "/" + pack.getPacknum()));
		openBtn.setOnClickListener(new GiftDetailStatusClickListener(this));
	}

	/** 按下载状态更新游戏按钮: 0下载, 3安装, 4打开 */
	private void updateDownloadView(long downloaded, long total, long speed) {
		// Statuses other than 0, 3 and 4 leave the button as it was; only status 0 routes clicks
		// to onClick, which starts a system download of the pack's download URL.
		switch (downloadStatus) {
		case 0:
			loadGameBt.setEnabled(true);
			loadGameBt.setText(getString(R.string.game_down));
			loadGameBt.setOnClickListener(this);
			break;
		case 3:
			loadGameBt.setEnabled(true);
			loadGameBt.setText(getString(R.string.game_install));
			loadGameBt.setOnClickListener(new InstallAppClickListener(this));
			break;
		case 4:
			loadGameBt.setEnabled(true);
			loadGameBt.setText(getString(R.string.game_open));
			loadGameBt.setOnClickListener(new LaunchAppClickListener(this));
			break;
		}
	}

	/** 已安装的本游戏的包名, 没有安装时为"" */
	public String getGamePackage() {
		// Linear scan: the first entry whose value equals gameId gives its key as the package
		// name, and "" means not installed, which is what onCreate tests with TextUtils.isEmpty.
		for (Entry<String, String> entry : GlobalApplication.prefMap.entrySet()) {
			if (gameId.equals(entry.getValue())) {
				return entry.getKey();
			}
		}
		return "";
	}

	/** 领取(type 0)或淘号(type 1): 未登录时去登录, 游戏没有安装时提示下载 */
	public void handleGiftAction(final int type) {
		// Login is checked first, then installation; the server is asked for a code only when both
		// pass.
		if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
			// Installed means gameId is one of prefMap's values, the same test getGamePackage
			// uses.
			if (GlobalApplication.prefMap.containsValue(gameId)) {
				AsyncUtils.execute(new GetGiftCodeRequestTask(this, loadingLayout, false, "" + pack.getId(), type) {
					@Override
					public void onPost(boolean success, Data<GetGiftCodeBody> result, String errMsg) {
						if (success) {
							// A 200 head is success; any other head shows the server's message as
							// a toast, after the login state is reset for 901 or 511.
							if (200 == result.getHead().getSt()) {
								if (result.getBody() != null && result.getBody().getPacks() != null
										&& result.getBody().getPacks().size() > 0) {
									// Only the first returned pack is kept and rebound, so the
									// page shows its new status and code.
									pack = result.getBody().getPacks().get(0);
									bindData();
								}
								// RESULT_OK tells the starting screen that a code was taken so it
								// can reload its list; GiftMainActivity reloads on this result for
								// request code 200.
								setResult(RESULT_OK);
								GiftMianAdapter.showCodeDialog(GiftDetailActivity.this, type, getGamePackage(), pack.getId() + "",
										result.getBody().getPackcode(), true);
							} else {
								if (901 == result.getHead().getSt()) {
									// 901 clears the stored session key and the login flag without
									// opening the login page.
									PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
									PreferenceUtils.setBooleanValue("hasLogin", false);
								}
								if (511 == result.getHead().getSt()) {
									// 511 clears the login flag and reopens LoginActivity with
									// request code 100.
									PreferenceUtils.setBooleanValue("hasLogin", false);
									Intent intent = new Intent();
									intent.setClass(GiftDetailActivity.this, LoginActivity.class);
									startActivityForResult(intent, 100);
								}
								CommonUtility.showToast(GiftDetailActivity.this, result.getHead().getMsg());
							}
						}
						super.onPost(success, result, errMsg);
					}
				});
			} else {
				// Game not installed: a popup offering the pack's download URL is anchored to the
				// claim button.
				PopupUtils.openGiftPopupWin(pack.getDownurl(), this, openBtn);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, 100);
			CommonUtility.showToast(this, getString(R.string.login_first));
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.copy_btn:
			// Copies the code of the current pack, which a successful claim replaces when the
			// server returns packs.
			CommonUtility.setClipBoard(this, pack.getPackcode());
			CommonUtility.showToast(this, getString(R.string.code_has_already_copy));
			break;
		case R.id.to_load_game_bt:
			CommonUtility.systemDown(pack.getDownurl(), this);
			break;
		case R.id.title_left_tv:
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
