/*
 * Main screen that switches four bottom tabs between fragments in one container, offers an update
 * prompt and exits on a double back press. The home fragment is added first and stays at the root
 * of the back stack. The game, manage and gift tabs pop back to it, add their fragment on top and
 * hide home, while the home tab only pops back to the root. Every tab switch clears the shared
 * GlobalApplication.idMap. onCreate must set the fragment manager before checking the home button,
 * because checking it fires onCheckedChanged, which adds the first fragment.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import unnamed.DownloadBlock;
import unnamed.DownloadTaskDao;
import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import unnamed.ShareContentTask;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * 更新信息
	 */
	private UpdateInfo  updateInfo;
	/**
	 * Static so that selectGameTab can reach it; it holds the button from the most recently
	 * created MainActivity.
	 */
	private static RadioButton gameRadioButton;
	private RadioButton homeRadioButton;
	private RadioButton giftRadioButton;
	private RadioButton manageRadioButton;

	private RadioGroup  bottomBarGroup;

	private FragmentManager fragmentManager;

	private FragmentTransaction fragmentTransaction;

	/**
	 * Time of the last warning back press, in seconds; because it starts at 0, the first press
	 * always warns.
	 */
	private long lastBackTime = 0L;
	private TextView titleLeftText;
	private ImageView closeImage;
	private ImageView personalCenterImage;
	
	// 第一个页面
	private HomeActivity homeFragment;
	
	private GameAreaActivity gameAreaFragment;
	// 更新提示框
	private Dialog updateDialog;
	
	/**
	 * 点击游戏按钮显示
	 */
	public static void selectGameTab()
	{
		// Checking the button fires onCheckedChanged for the game tab, so this works only after a
		// MainActivity has run initViews.
		gameRadioButton.setChecked(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initViews();
		
		initFragmentManager();
	}

	/**
	 * 增加碎片
	 */
	private void addFragment(Fragment fragment)
	{
		// The back-stack entry is tagged and named with the fragment's simple class name, which is
		// how onCheckedChanged later finds the home and game fragments. The transaction stays in
		// the field, where the caller uses it for its hide call.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
		fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
		fragmentTransaction.commit();
	}

	private void initViews()
	{
		// The update info comes from the launching intent and may be missing, in which case no
		// dialog is shown.
		updateInfo = (UpdateInfo)getIntent().getSerializableExtra("updateInfo");
		bottomBarGroup = (RadioGroup) findViewById(R.id.home_bottom_bar);
		homeRadioButton = (RadioButton) findViewById(R.id.bottom_bar_home_rb);
		gameRadioButton = (RadioButton) findViewById(R.id.bottom_bar_game_rb);
		manageRadioButton = (RadioButton) findViewById(R.id.bottom_bar_manage_rb);
		giftRadioButton = (RadioButton) findViewById(R.id.bottom_bar_gift_rb);
		titleLeftText = (TextView) findViewById(R.id.title_left_tv);

		closeImage = (ImageView) findViewById(R.id.close_iv);
		personalCenterImage = (ImageView) findViewById(R.id.personal_center_iv);
		
		// INVISIBLE rather than GONE, so the download-manager icon keeps its space in the title
		// bar while hidden.
		if(PreferenceUtils.getBooleanValue("isShowDownBtn",false)){
			closeImage.setVisibility(View.VISIBLE); // 下载管理按钮是否显示
		}else{
			closeImage.setVisibility(View.INVISIBLE);
		}
		closeImage.setBackgroundResource(R.drawable.down_manager_icon_selector);
		closeImage.setOnClickListener(this);
		personalCenterImage.setOnClickListener(this);
		titleLeftText.setText(getString(R.string.title_name));
		bottomBarGroup.setOnCheckedChangeListener(this);
		
		// Update types "1" and "2" show the dialog; any other value, or no update info at all,
		// skips it.
		if(updateInfo!=null&&("1".equals(updateInfo.getUpdatetype())||"2".equals(updateInfo.getUpdatetype())))
		{
			showUpdateDialog();
		}
		
		//增加升级
		loadShareContent();
	}
	
	private void loadShareContent(){
		AsyncUtils.execute(new ShareContentTask(this, this, null, false));
	}
	

	/**
	 * 创建碎片管理对象
	 */
	private void initFragmentManager()
	{
	
		fragmentManager = getSupportFragmentManager();
		// Checking home here runs onCheckedChanged with the manager already set, which adds the
		// home fragment as the root entry.
		homeRadioButton.setChecked(true);
	}

	/**
	 * 将下载中的任务恢复到默认状态
	 */
	private void resetDownloadTasks()
	{
		DownloadTaskManager downloadTaskManager = GlobalApplication.downloadTaskManager;

		// 遍历下载任务
		if (downloadTaskManager != null)
		{
			for (DownloadTask downloadTask : downloadTaskManager.getTaskList())
			{
				// Only unfinished tasks are touched, and each one loses its Wi-Fi-only flag. Tasks
				// in state -1 or 7 get a new DownloadBlock before they are restarted; tasks in
				// state 5 are restarted as they are.
				if (!downloadTask.isFinished())
				{
					// 设置默认状态
					downloadTask.setWifiOnly(false);

					// 重置任务状态
					if (downloadTask.getState() == -1
							|| downloadTask.getState() == 7)
					{
						DownloadBlock downloadBlock = new DownloadBlock(downloadTask, 0L, -1L, 0L);
						downloadTask.getSegments().add(downloadBlock);
						DownloadTaskDao.getInstance().startTask(downloadTask);
					}

					// 重置任务状态
					if (downloadTask.getState() == 5)
					{
						DownloadTaskDao.getInstance().startTask(downloadTask);
					}
				}
			}
		}
	}

	/**
	 * 展示更新对话框
	 */
	private void showUpdateDialog()
	{
		View view = getLayoutInflater().inflate(R.layout.common_dialog, null);
		updateDialog = new Dialog(this,R.style.commonDialog);
		updateDialog.setContentView(view);
		updateDialog.setCanceledOnTouchOutside(false);
		Window window = updateDialog.getWindow();  
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		MobileDeviceUtil deviceUtil = MobileDeviceUtil.getInstance(getApplicationContext());
		// The dialog is 80% of the screen width, so a 1080-pixel screen gives 864, and touches
		// outside it don't close it.
		params.width = (int) (deviceUtil.getScreenWidth() * 0.8); 
		window.setAttributes(params);
		updateDialog.show();
		TextView titleText = (TextView) view.findViewById(R.id.dialog_title);
		titleText.setText(getString(R.string.check_new_dialog_title));
		TextView contentText = (TextView) view.findViewById(R.id.dialog_msg);
		contentText.setText(updateInfo.getInfo());
		
		Button cancleBt = (Button) view.findViewById(R.id.cancle_bt);
		Button sureBt = (Button) view.findViewById(R.id.sure_bt);
		cancleBt.setOnClickListener(this);
		sureBt.setOnClickListener(this);
		
		// Type "2" hides the cancel button, leaving only the confirm button, which opens the
		// update URL.
		if("2".equals(updateInfo.getUpdatetype()))
		{
			cancleBt.setVisibility(View.GONE);
		}
		
	}
	
	public void popBackStackExceptRoot()
	{
		// Leaves only the root entry: with 3 entries the loop pops twice, and each call queues one
		// pop.
		int count = fragmentManager.getBackStackEntryCount();
		for (int i = 0; i < count - 1; i++)
		{
			fragmentManager.popBackStack();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Compares whole seconds. A press at second 100 followed by one at 102 exits (difference
		// 2), while one at 103 only warns again and stores the new time. On exit it resets the
		// global flag, the check URL and the shared maps, calls screenManager, and restarts
		// pending downloads.
		long nowSeconds = System.currentTimeMillis() / 1000;
		if (nowSeconds - lastBackTime < 3)
		{
			GlobalApplication.globalFlag = false;
			IApiUrl.URL_CHECK = IApiUrl.WANKE;

			GlobalApplication.idMap.clear();
			GlobalApplication.downloadInfos.clear();
			// 删除所有的Activity
			GlobalApplication.screenManager.popAllActivityExceptOne(null);
			resetDownloadTasks();
		}
		else
		{
			CommonUtility.showToast(this, getString(R.string.warn_close));
			lastBackTime = System.currentTimeMillis() / 1000;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			// Home tab: idMap is cleared and given 1→1. The home fragment is added on first use;
			// otherwise everything above it is popped. The other buttons are unchecked by hand,
			// the personal-centre icon is shown only on this tab, and the game area gets
			// setLoading(true).
			case R.id.bottom_bar_home_rb:
				if (GlobalApplication.idMap.size() > 0)
				{
					GlobalApplication.idMap.clear();
				}
				GlobalApplication.idMap.put(1, 1);
				Fragment homeTagFragment = fragmentManager.findFragmentByTag(HomeActivity.class.getSimpleName());
				if (homeTagFragment == null)
				{
					homeFragment = new HomeActivity();
					addFragment(homeFragment);
				}
				else
				{
					popBackStackExceptRoot();
				}
				gameRadioButton.setChecked(false);
				giftRadioButton.setChecked(false);
				manageRadioButton.setChecked(false);
				personalCenterImage.setVisibility(View.VISIBLE);
				// 游戏区内部是否刷新
				if (gameAreaFragment != null)
				{
					gameAreaFragment.setLoading(true);
				}
				break;
			case R.id.bottom_bar_game_rb:
				if (GlobalApplication.idMap.size() > 0)
				{
					GlobalApplication.idMap.clear();
				}
				popBackStackExceptRoot();
				// The game fragment in the field is reused while its tag is still found; otherwise
				// a new one is made. Either way it is added over home, and this is the only tab
				// that passes false to setLoading.
				Fragment gameTagFragment = fragmentManager.findFragmentByTag(GameAreaActivity.class.getSimpleName());
				if (gameTagFragment == null)
				{
					gameAreaFragment = new GameAreaActivity();

				}
				addFragment(gameAreaFragment);
				fragmentTransaction.hide(fragmentManager.findFragmentByTag(HomeActivity.class.getSimpleName()));
				homeRadioButton.setChecked(false);
				giftRadioButton.setChecked(false);
				manageRadioButton.setChecked(false);
				personalCenterImage.setVisibility(View.GONE);
				if (gameAreaFragment != null)
				{
					gameAreaFragment.setLoading(false);
				}
				break;
			case R.id.bottom_bar_manage_rb:
				if (GlobalApplication.idMap.size() > 0)
				{
					GlobalApplication.idMap.clear();
				}
				popBackStackExceptRoot();
				// The manage and gift tabs create a new fragment every time they are selected.
				ManagerActivity managerActivity = new ManagerActivity();
				addFragment(managerActivity);
				fragmentTransaction.hide(fragmentManager.findFragmentByTag(HomeActivity.class.getSimpleName()));
				homeRadioButton.setChecked(false);
				gameRadioButton.setChecked(false);
				giftRadioButton.setChecked(false);
				personalCenterImage.setVisibility(View.GONE);
				if (gameAreaFragment != null)
				{
					gameAreaFragment.setLoading(true);
				}
				break;
			case R.id.bottom_bar_gift_rb:
				if (GlobalApplication.idMap.size() > 0)
				{
					GlobalApplication.idMap.clear();
				}
				popBackStackExceptRoot();
				
				GiftMainActivity giftMainActivity = new GiftMainActivity();
				addFragment(giftMainActivity);
				// Starts loading gifts with "-1" right after the fragment is added.
				giftMainActivity.loadGifts(this,"-1",false);
				fragmentTransaction.hide(fragmentManager.findFragmentByTag(HomeActivity.class.getSimpleName()));
				homeRadioButton.setChecked(false);
				gameRadioButton.setChecked(false);
				manageRadioButton.setChecked(false);
				personalCenterImage.setVisibility(View.GONE);
				if (gameAreaFragment != null)
				{
					gameAreaFragment.setLoading(true);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume()
	{
		// 刷新游戏管理
		if(homeFragment!=null&&homeFragment.localGameFragment!=null&&homeFragment.localGameFragment.gameAdapter!=null){
			homeFragment.localGameFragment.gameAdapter.initData();
			homeFragment.localGameFragment.gameAdapter.notifyDataSetChanged();
		}
		// 刷新新文攻略
		if(homeFragment!=null&&homeFragment.newStrategyFragment!=null&&homeFragment.newStrategyFragment.adapter!=null){
			homeFragment.newStrategyFragment.loadData();
			homeFragment.newStrategyFragment.adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		switch (v.getId())
		{
			case R.id.close_iv:
				intent = new Intent();
				intent.setClass(this, DownloadManagerActivity.class);
				startActivity(intent);
				break;
			case R.id.cancle_bt:
				if(updateDialog!=null&&updateDialog.isShowing())
				{
					updateDialog.dismiss();
				}
				break;
			case R.id.sure_bt:
				if(updateDialog!=null&&updateDialog.isShowing())
				{
					updateDialog.dismiss();
				}
				// Opens the update URL in whichever app handles ACTION_VIEW, then records the
				// current and update versions through setDownData.
				Uri uri = Uri.parse(updateInfo.getUpdateUrl());  
				Intent urlIntent = new Intent(Intent.ACTION_VIEW,uri) ;  
				startActivity(urlIntent);  
				CommonUtility.setDownData(this, "-1", updateInfo.getCurrentVersion(), updateInfo.getUpdateVersion());
				break;
			case R.id.personal_center_iv:
				
				// 是否登录
				GlobalApplication.idMap.put(4, 24);
				// Key 4 is set to 24 before the login check; a logged-in user goes to
				// MyGiftActivity, and anyone else goes to LoginActivity with a login_first toast.
				boolean hasLogin = PreferenceUtils.getBooleanValue("hasLogin", false);
				if (hasLogin)
				{
					intent = new Intent();
					intent.setClass(this, MyGiftActivity.class);
					startActivity(intent);
				}
				else
				{ // 跳转到登录
					intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
					CommonUtility.showToast(this, getString(R.string.login_first));
				}
				break;
			default:
				break;
		}
		super.onClick(v);
	}
}
