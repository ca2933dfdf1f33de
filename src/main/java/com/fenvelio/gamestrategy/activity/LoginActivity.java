/*
 * Login screen that takes a user name and password, or a Sina Weibo or QQ account, and starts the
 * matching background login task. Clicks, text changes, focus changes and ShareSDK callbacks all
 * come back to this one activity. The ShareSDK callbacks post numbered messages through UIHandler,
 * and handleMessage shows a toast for each one; on a finished user-info request it also starts the
 * third-party login. ShareSDK is started in onCreate and stopped in onDestroy, and every exit path
 * removes key 8 from GlobalApplication.idMap and sets result 100 before finishing.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.HashMap;

import unnamed.LoginTask;
import unnamed.ThirdLoginTask;

public class LoginActivity extends BaseActivity implements Handler.Callback, TextWatcher, View.OnFocusChangeListener,
		PlatformActionListener
{

	private TextView titleLeftText;
	// 用户名
	private EditText userNameEdit;
	private EditText passwordEdit;
	/**
	 * Clear buttons for the two fields; each is visible only while its field has focus and holds
	 * text.
	 */
	private ImageView userNameDelImage;
	private ImageView passwordDelImage;
	private Button loginButton;
	private Button registerButton;
	private TextView weiboText;
	private TextView qqText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.login);
		initViews();
	}
	
	

	private void initViews()
	{
		titleLeftText = (TextView) findViewById(R.id.title_left_tv);
		titleLeftText.setOnClickListener(this);
		titleLeftText.setText(getString(R.string.login));
		CommonUtility.setBackImg(LoginActivity.this, titleLeftText);
		userNameEdit = (EditText) findViewById(R.id.user_name_edit_text);
		passwordEdit = (EditText) findViewById(R.id.password_edit_text);
		userNameDelImage = (ImageView) findViewById(R.id.login_name_del_imageView);
		passwordDelImage = (ImageView) findViewById(R.id.password_del_imageView);

		loginButton = (Button) findViewById(R.id.login_btn);
		registerButton = (Button) findViewById(R.id.register_btn);
		
		weiboText = (TextView)findViewById(R.id.tvWeibo);
		qqText = (TextView)findViewById(R.id.tvQq);

		userNameEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		userNameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);

		userNameDelImage.setOnClickListener(this);
		passwordDelImage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		
		weiboText.setOnClickListener(this);
		qqText.setOnClickListener(this);
		
		
		// Fills in the last saved user name and puts the cursor after its last character. With no
		// saved name, the screen goes straight to registration with request code 200, which
		// onActivityResult handles on its own terms.
		String userName  = PreferenceUtils.getStringValue("userName", "");
		userNameEdit.setText(userName);
		userNameEdit.setSelection(userName.length());
		if(TextUtils.isEmpty(userName))
		{

			GlobalApplication.idMap.put(8, 29);
			startActivityForResult(new Intent(this, RegisterActivity.class), 200);
		}
	}
	
	/**
	 * 使用第三方账号登录
	 * @param plat
	 */
	private void loginWithPlatform(Platform plat)
	{
		
		
		// A platform that is already authorised and has a stored user id is not asked again: it
		// posts message 1, then message 2 with the platform name, and returns without requesting
		// the user.
		if (plat.isValid())
		{
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId))
			{
				UIHandler.sendEmptyMessage(1, this);
				// 以下为授权登录代码
				String name = plat.getName();
				sendLoginingMessage(name, userId, null);
				return;
			}
		}
		// Otherwise this activity becomes the listener, and showUser(null) asks for the current
		// user's info; the answer arrives in onComplete, onCancel or onError with action
		// ACTION_USER_INFOR.
		plat.setPlatformActionListener(LoginActivity.this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}
	
	
	/**
	 * 使用第三方登录
	 */
	private void loginWithPlatformDb(PlatformDb  db)
	{
		// Hands the stored name, icon, id and gender from the platform database to ThirdLoginTask
		// and runs it through AsyncUtils.
		AsyncUtils.execute(new ThirdLoginTask( this, this, null, true, db.getUserName(),db.getUserIcon(),db.getUserId(),db.getUserGender()));

	}
	
	private void sendLoginingMessage(String message, String userId, HashMap<String, Object> info)
	{
		// Only the message text reaches handleMessage, as msg.obj for case 2, where it fills in
		// the logining string.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = message;
		UIHandler.sendMessage(msg, this);
	}


	private void login()
	{
		
		// Sends the raw field text without trimming; onClick calls this only after validateInput
		// has passed.
		LoginTask task = new LoginTask(this, this, null, true, userNameEdit.getText().toString(), passwordEdit
				.getText().toString());
		AsyncUtils.execute(task);

	}

	private boolean validateInput()
	{
		boolean validate = false;
		// The checks run in order and only the first failure is shown. The name "abc" (3
		// characters) gives user_name_wrong. The name "abcd" with password "12345" passes the name
		// checks and gives password_wrong.
		if (TextUtils.isEmpty(userNameEdit.getText().toString()))
		{
			CommonUtility.showToast(this, getString(R.string.user_name_null));
		}
		else if (userNameEdit.getText().toString().length()<4)
		{
			CommonUtility.showToast(this, getString(R.string.user_name_wrong));
		}
		else if (TextUtils.isEmpty(passwordEdit.getText().toString()))
		{
			CommonUtility.showToast(this, getString(R.string.password_null));
		}
		else if (passwordEdit.getText().toString().length()<6)
		{
			CommonUtility.showToast(this, getString(R.string.password_wrong));
		}
		else
		{
			validate = true;
		}

		return validate;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// One watcher serves both fields, so every change re-checks both clear buttons; a
		// non-empty field only shows its icon while it has focus.
		if (TextUtils.isEmpty(userNameEdit.getText()))
		{
			userNameDelImage.setVisibility(View.GONE);
		}
		else if (userNameEdit.hasFocus())
		{
			userNameDelImage.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(passwordEdit.getText()))
		{
			passwordDelImage.setVisibility(View.GONE);
		}
		else if (passwordEdit.hasFocus())
		{
			passwordDelImage.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Losing focus always hides that field's clear button; gaining focus shows it only when
		// the field has text.
		if (v == userNameEdit && !hasFocus)
		{
			userNameDelImage.setVisibility(View.GONE);
		}
		else if (v == userNameEdit && hasFocus && !TextUtils.isEmpty(userNameEdit.getText()))
		{
			userNameDelImage.setVisibility(View.VISIBLE);
		}
		else if (v == passwordEdit && !hasFocus)
		{
			passwordDelImage.setVisibility(View.GONE);
		}
		else if (v == passwordEdit && hasFocus && !TextUtils.isEmpty(passwordEdit.getText()))
		{
			passwordDelImage.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result 300 closes this screen only when it answers the automatic registration started
		// with request 200, while result 200 closes it for any request. Both send 100 upward and
		// remove key 8.
		switch (resultCode)
		{

			case 300:
				if (200 == requestCode)
				{
					setResult(100);
					GlobalApplication.idMap.remove(8);
					finish();
				}

				break;
			case 200:
				setResult(100);
				GlobalApplication.idMap.remove(8);
				finish();
				break;

			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The back arrow, the back key and a finished registration all leave the same way:
			// remove key 8, set result 100, finish.
			case R.id.title_left_tv:
				GlobalApplication.idMap.remove(8);
				setResult(100);
				finish();
				break;
			case R.id.register_btn:
				// Key 8 is set to 29 before opening registration and to 28 before a password
				// login.
				GlobalApplication.idMap.put(8, 29);
				startActivityForResult(new Intent(this, RegisterActivity.class), 100);
				break;
			case R.id.login_btn:
				if (validateInput())
				{
					GlobalApplication.idMap.put(8, 28);
					login();
				}
				break;
			case R.id.login_name_del_imageView:
				userNameEdit.setText("");
				break;
			case R.id.password_del_imageView:
				passwordEdit.setText("");
				break;

			case R.id.tvWeibo:
				loginWithPlatform(new SinaWeibo(this));
				break;
			case R.id.tvQq:
				loginWithPlatform(new QQ(this));
				break;

			default:
				break;
		}
		// Passes every click on to BaseActivity after the local handling.
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			GlobalApplication.idMap.remove(8);
			setResult(100);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns instance's password EditText
	 */
	public static EditText getPasswordEdit(LoginActivity activity) {
		return activity.passwordEdit;
	}

	@Override
	public void onCancel(Platform arg0, int action)
	{
		// Only the user-info action is reported; the three callbacks post messages 3, 5 and 4,
		// which handleMessage turns into toasts.
		if (action == Platform.ACTION_USER_INFOR)
		{
			UIHandler.sendEmptyMessage(3, this);
		}
		
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res)
	{
		if (action == Platform.ACTION_USER_INFOR)
		{
			Message msg = new Message();
			msg.what = 5;
			// The platform database travels as msg.obj and is cast back to PlatformDb in case 5.
			msg.obj = plat.getDb();
			UIHandler.sendMessage(msg, this);
		}
		System.out.println(res);
		
	}

	@Override
	public void onError(Platform arg0, int action, Throwable arg2)
	{
		if (action == Platform.ACTION_USER_INFOR)
		{
			UIHandler.sendEmptyMessage(4, this);
		}
		arg2.printStackTrace();
		
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		
		// Cases 1, 3 and 4 only show a toast; case 5 also starts the third-party login, and case 2
		// puts the platform name into the logining string.
		switch (msg.what)
		{
			case 5:
				Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
				
				loginWithPlatformDb((PlatformDb)msg.obj);
				break;
			case 3:
				Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
				break;
			case 1:		
				Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
				break;
			// 通过对应编号string资源创建Toast展示授权过程者状态   
			case 2:
				Toast.makeText(this, getString(R.string.logining, msg.obj), Toast.LENGTH_SHORT).show();
				break;
			
			
		}
		return false;
	
	}

	@Override
	protected void onDestroy() {
		// Pairs with the ShareSDK.initSDK call in onCreate.
		ShareSDK.stopSDK(this);//分享结束，停止SDK
		super.onDestroy();
	}
}
