/*
 * Fragment for the user's profile and app settings. It redraws stored user data through
 * showUserInfo each time its view is returned. Edits to nickname, sex or birthday all go through
 * modifyUserInfo, which sends the three values together. Dialogs share showDialog for sizing and
 * use this fragment as their cancel listener; the update dialog also uses it for confirm. Login
 * results (100, 200) redraw the user data, and camera (300) or album crop (400) results become PNG
 * bytes for upload.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.constom.BirthdaySelectDialog;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;

import unnamed.AvatarUploadTask;
import unnamed.ModifyPasswordDialog;
import unnamed.ModifyUserInfoResultTask;
import unnamed.UpdateCheckTask;
import unnamed.UserInfoSaveListener;

/**
 * 管理页签: 登录用户的头像、昵称、性别、生日（改后保存到服务器）, 修改密码, 悬浮窗管理, 检查更新, 退出登录。
 * 未登录时只显示登录入口和检查更新。
 */
public class ManagerActivity extends BaseFrament implements BirthdaySelectDialog.FinishDialogListener {
	private View contentView;
	private ImageView photoView;
	private TextView accountText;
	private View userLayout;
	private TextView nickNameText;
	private TextView sexText;
	private TextView birthdayText;
	private Button quitButton;
	private Dialog editDialog;
	private Dialog updateDialog;
	/**
	 * Filled by setUpdateInfo before showUpdateDialog runs; the dialog and the confirm button read
	 * its text, type, URL and versions.
	 */
	private UpdateInfo updateInfo;

	public static void setUpdateInfo(ManagerActivity activity, UpdateInfo updateInfo) {
		activity.updateInfo = updateInfo;
	}

	public static UpdateInfo getUpdateInfo(ManagerActivity activity) {
		return activity.updateInfo;
	}

	public static ImageView getAvatarImage(ManagerActivity activity) {
		return activity.photoView;
	}

	public static Dialog getEditDialog(ManagerActivity activity) {
		return activity.editDialog;
	}

	public static TextView getSexText(ManagerActivity activity) {
		return activity.sexText;
	}

	/**
	 * The birthday, sent as the third field of modifyUserInfo.
	 */
	public static TextView getBirthdayText(ManagerActivity activity) {
		return activity.birthdayText;
	}

	public static void refreshUserInfo(ManagerActivity activity) {
		activity.showUserInfo();
	}

	public static void showUpdateDialog(ManagerActivity activity) {
		activity.showUpdateDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are inflated once and reused; the user info is redrawn on every call so the tab
		// reflects logins or logouts made elsewhere.
		if (contentView == null) {
			initViews(inflater, container);
		}
		showUserInfo();
		return contentView;
	}

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		contentView = inflater.inflate(R.layout.manager, container, false);
		photoView = (ImageView) contentView.findViewById(R.id.person_photo_iv);
		accountText = (TextView) contentView.findViewById(R.id.person_account_data_tv);
		userLayout = contentView.findViewById(R.id.manage_user_ll);
		nickNameText = (TextView) contentView.findViewById(R.id.person_nick_name_data_tv);
		sexText = (TextView) contentView.findViewById(R.id.person_sex_data_tv);
		birthdayText = (TextView) contentView.findViewById(R.id.person_birthday_data_tv);
		quitButton = (Button) contentView.findViewById(R.id.quit_login_btn);

		photoView.setOnClickListener(this);
		accountText.setOnClickListener(this);
		contentView.findViewById(R.id.person_nick_name_rl).setOnClickListener(this);
		contentView.findViewById(R.id.person_sex_rl).setOnClickListener(this);
		contentView.findViewById(R.id.person_birthday_rl).setOnClickListener(this);
		contentView.findViewById(R.id.modify_password_tv).setOnClickListener(this);
		contentView.findViewById(R.id.float_manager_tv).setOnClickListener(this);
		contentView.findViewById(R.id.check_update_tv).setOnClickListener(this);
		quitButton.setOnClickListener(this);
	}

	/**
	 * 显示本地保存的用户信息; 未登录时只留登录入口
	 */
	private void showUserInfo() {
		UserInfo userInfo = PreferenceUtils.getUserValue();
		if (userInfo.isHasLogin()) {
			accountText.setText(userInfo.getLoginName());
			nickNameText.setText(userInfo.getNickname());
			// Stored sex "1" shows the man label and "0" the woman label; any other value gives an
			// empty text.
			if ("1".equals(userInfo.getSex())) {
				sexText.setText(getString(R.string.person_sex_select_man));
			} else if ("0".equals(userInfo.getSex())) {
				sexText.setText(getString(R.string.person_sex_select_girl));
			} else {
				sexText.setText("");
			}
			birthdayText.setText(userInfo.getBirthday());
			ImageUtils.with(getActivity()).loadCirCleImage(userInfo.getPhoto(), photoView, R.drawable.personal_photo_default_icon);
			userLayout.setVisibility(View.VISIBLE);
			quitButton.setVisibility(View.VISIBLE);
		} else {
			accountText.setText(getString(R.string.login_first));
			photoView.setImageResource(R.drawable.personal_photo_default_icon);
			userLayout.setVisibility(View.GONE);
			quitButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 把昵称、性别（"1" 男, "0" 女）和生日保存到服务器, 成功后刷新显示
	 */
	public void modifyUserInfo(String nickName, String sex, String birthday) {
		// A fresh UserInfo carries only these three fields, so callers pass the current nickname,
		// sex and birthday along with the one that changed.
		UserInfo userInfo = new UserInfo();
		userInfo.setNickname(nickName);
		userInfo.setSex(sex);
		userInfo.setBirthday(birthday);
		AsyncUtils.execute(new ModifyUserInfoResultTask(this, getActivity(), null, true, userInfo));
	}

	private String currentSex() {
		// Maps the shown label back to the stored code: only the man label gives "1", so the woman
		// label and an empty text both give "0".
		return getString(R.string.person_sex_select_man).equals(sexText.getText().toString()) ? "1" : "0";
	}

	private void login() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		// Request code 100 brings the result back to onActivityResult, which redraws the user
		// info.
		startActivityForResult(intent, 100);
	}

	/**
	 * Centres the dialog at 80% of the screen width and shows it.
	 */
	private void showDialog(Dialog dialog) {
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is truncated to int; for example, a screen 1080 pixels wide gives 864. It is
		// set before show so the first layout uses it.
		params.width = (int) (MobileDeviceUtil.getInstance(getActivity().getApplicationContext()).getScreenWidth() * 0.8);
		window.setAttributes(params);
		dialog.show();
	}

	private void showNickNameDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_dialog, null);
		editDialog = new Dialog(getActivity(), R.style.commonDialog);
		editDialog.setContentView(view);
		// The dialog is shown before its fields are filled; the title, message, edit box and
		// buttons are set on the already inflated view.
		showDialog(editDialog);
		((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.edit_name_title));
		view.findViewById(R.id.dialog_msg).setVisibility(View.GONE);
		EditText editName = (EditText) view.findViewById(R.id.edit_tv);
		editName.setVisibility(View.VISIBLE);
		// Starts with the nickname currently shown; confirm goes to UserInfoSaveListener, while
		// cancel comes back to onClick.
		editName.setText(nickNameText.getText());
		view.findViewById(R.id.cancle_bt).setOnClickListener(this);
		view.findViewById(R.id.sure_bt).setOnClickListener(new UserInfoSaveListener(this, editName));
	}

	private void showSexDialog() {
		final String[] items = new String[] { getString(R.string.person_sex_select_man), getString(R.string.person_sex_select_girl) };
		new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.person_sex_dialog_title))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the man label and is sent as "1", index 1 as "0"; the label
						// changes before the server call returns.
						sexText.setText(items[which]);
						modifyUserInfo(nickNameText.getText().toString(), which == 0 ? "1" : "0", birthdayText.getText().toString());
					}
				}).show();
	}

	/**
	 * 拍照（请求码 300）或从相册裁剪（400）, 图片从结果的 "data" 取出后上传
	 */
	private void showPhotoDialog() {
		String[] items = new String[] { getString(R.string.person_phono_select_tick), getString(R.string.person_phono_select_album) };
		new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.person_phono_dialog_title))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The camera is started only when external storage is mounted;
							// otherwise choosing it does nothing.
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 300);
							}
						} else {
							Intent i = new Intent(Intent.ACTION_GET_CONTENT);
							i.addCategory(Intent.CATEGORY_OPENABLE);
							i.setType("image/*");
							// These extras ask the picker for an 80 by 80 square crop returned
							// inline, which is why the result is read from the "data" extra.
							i.putExtra("crop", "true");
							i.putExtra("aspectX", 1);
							i.putExtra("aspectY", 1);
							i.putExtra("outputX", 80);
							i.putExtra("outputY", 80);
							i.putExtra("return-data", true);
							startActivityForResult(i, 400);
						}
					}
				}).show();
	}

	private void showUpdateDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_dialog, null);
		updateDialog = new Dialog(getActivity(), R.style.commonDialog);
		updateDialog.setContentView(view);
		showDialog(updateDialog);
		((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.check_new_dialog_title));
		((TextView) view.findViewById(R.id.dialog_msg)).setText(updateInfo.getInfo());
		Button cancleBt = (Button) view.findViewById(R.id.cancle_bt);
		cancleBt.setOnClickListener(this);
		view.findViewById(R.id.sure_bt).setOnClickListener(this);
		// 强制更新不能取消
		if ("2".equals(updateInfo.getUpdatetype())) {
			// Update type "2" hides cancel, and with outside touches disabled confirm is the only
			// button left.
			cancleBt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFinishBirthdayDialog(String birthday) {
		birthdayText.setText(birthday);
		// The sex is read back from the label because no separate field holds it.
		modifyUserInfo(nickNameText.getText().toString(), currentSex(), birthday);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
		// Both request codes redraw from stored values, whatever the result code.
		case 200:
			// 登录页返回
			showUserInfo();
			break;
		case 300:
		case 400:
			if (resultCode == Activity.RESULT_OK) {
				// The bitmap is compressed to PNG, a lossless format that ignores the quality
				// value, and both the bytes and the bitmap go to the upload task.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				AsyncUtils.execute(new AvatarUploadTask(this, getActivity(), null, true, out.toByteArray(), bm));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_photo_iv:
			// When logged in the click opens the photo choice; otherwise it starts login.
			if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
				showPhotoDialog();
			} else {
				login();
			}
			break;
		case R.id.person_account_data_tv:
			if (!PreferenceUtils.getBooleanValue("hasLogin", false)) {
				login();
			}
			break;
		case R.id.person_nick_name_rl:
			showNickNameDialog();
			break;
		case R.id.person_sex_rl:
			showSexDialog();
			break;
		case R.id.person_birthday_rl:
			// The birthday dialog opens on the date currently shown and reports back through
			// onFinishBirthdayDialog on this fragment.
			showDialog(new BirthdaySelectDialog(getActivity(), R.style.commonDialog, birthdayText.getText().toString(), this));
			break;
		case R.id.modify_password_tv:
			showDialog(new ModifyPasswordDialog(this, getActivity(), R.style.commonDialog));
			break;
		case R.id.float_manager_tv:
			startActivity(new Intent(getActivity(), FloatManagerActivity.class));
			break;
		case R.id.check_update_tv:
			AsyncUtils.execute(new UpdateCheckTask(this, getActivity(), null, true));
			break;
		case R.id.quit_login_btn:
			// Logout only clears the login flag and redraws; nothing else is changed here.
			PreferenceUtils.setBooleanValue("hasLogin", false);
			showUserInfo();
			break;
		case R.id.cancle_bt:
			// Cancel is shared by the nickname and update dialogs, so both are checked and
			// whichever is showing is closed.
			if (editDialog != null && editDialog.isShowing()) {
				editDialog.dismiss();
			}
			if (updateDialog != null && updateDialog.isShowing()) {
				updateDialog.dismiss();
			}
			break;
		case R.id.sure_bt:
			// 更新对话框: 用浏览器打开更新地址并记录这次下载
			if (updateDialog != null && updateDialog.isShowing()) {
				updateDialog.dismiss();
			}
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUpdateUrl())));
			CommonUtility.setDownData(getActivity(), "-1", updateInfo.getCurrentVersion(), updateInfo.getUpdateVersion());
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
