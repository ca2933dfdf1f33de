/*
 * A profile screen shows the device id as the account and edits photo, nick name, sex and birthday
 * through dialogs. All taps go to onClick, which opens the matching dialog. List dialogs pass
 * their type and items to a PersonalCenterDialogListener. Photos come back through
 * onActivityResult under request code 100 from the camera or 200 from the picker. In this class
 * the sex, birthday and photo choices are only written into views. Quitting sets "hasLogin" to
 * false and returns result code 100. Static getters and launchCropPicker expose private members to
 * other code.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.constom.BirthdaySelectDialog;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.FileNotFoundException;

import unnamed.NameEditListener;
import unnamed.PersonalCenterDialogListener;

public class PersonalCenterActivity extends BaseActivity implements
		BirthdaySelectDialog.FinishDialogListener {
	private TextView titleText;
	private ImageView photoView;
	private TextView accountText;
	private TextView nickNameText;
	private RelativeLayout nickNameLayout;
	private TextView sexText;
	private RelativeLayout sexLayout;
	private TextView birthdayText;
	private RelativeLayout birthdayLayout;
	private String deviceId;
	private Button quitButton;
	private Dialog editNameDialog;

	public static Dialog getEditNameDialog(PersonalCenterActivity activity) {
		return activity.editNameDialog;
	}

	// 300: photo source dialog, 400: sex dialog
	private void showSelectDialog(int type) {
		int count = 2;
		String[] items = new String[count];
		String dialogTitle="";
		// Both known types fill both slots. Any other type leaves both items null and the title
		// empty.
		switch (type) {
		case 300:
			items[0] = getString(R.string.person_phono_select_tick);
			items[1] = getString(R.string.person_phono_select_album);
			dialogTitle = getString(R.string.person_phono_dialog_title);
			break;
		case 400:
			items[0] = getString(R.string.person_sex_select_man);
			items[1] = getString(R.string.person_sex_select_girl);
			dialogTitle = getString(R.string.person_sex_dialog_title);
			break;

		default:
			break;
		}
		// The listener receives the dialog type and the same items array that is shown.
		new AlertDialog.Builder(this).setTitle(dialogTitle)
				.setItems(items,new PersonalCenterDialogListener(this, type, items))
				.show();
	}

	public static TextView getNickNameText(PersonalCenterActivity activity) {
		return activity.nickNameText;
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_left_tv);
		titleText.setOnClickListener(this);
		titleText.setText(getString(R.string.personal_center));
		CommonUtility.setBackImg(this, titleText);

		photoView = (ImageView) findViewById(R.id.person_photo_iv);
		photoView.setOnClickListener(this);

		accountText = (TextView) findViewById(R.id.person_account_data_tv);

		nickNameText = (TextView) findViewById(R.id.person_nick_name_data_tv);
		nickNameLayout = (RelativeLayout) findViewById(R.id.person_nick_name_rl);

		sexText = (TextView) findViewById(R.id.person_sex_data_tv);
		sexLayout = (RelativeLayout) findViewById(R.id.person_sex_rl);

		birthdayText = (TextView) findViewById(R.id.person_birthday_data_tv);
		birthdayLayout = (RelativeLayout) findViewById(R.id.person_birthday_rl);

		quitButton = (Button) findViewById(R.id.quit_login_btn);

		nickNameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		quitButton.setOnClickListener(this);

		// The account label changes only when a device id is stored; otherwise the layout's own
		// text stays.
		deviceId = PreferenceUtils.getDeviceId(this);
		if (!TextUtils.isEmpty(deviceId)) {
			accountText.setText(deviceId);
		}
	}

	/**
	 * The dialog starts from the birthday text currently shown and writes its choice back through
	 * onFinishBirthdayDialog. The width is 80% of the screen; for example, 1080 px gives 864.
	 */
	private void showBirthdayDialog() {
		BirthdaySelectDialog birthdayDialog = new BirthdaySelectDialog(this,
				R.style.commonDialog, birthdayText.getText().toString(), this);
		birthdayDialog.setCanceledOnTouchOutside(false);
		Window window = birthdayDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		double screenWidth = MobileDeviceUtil.getInstance(getApplicationContext())
				.getScreenWidth();
		params.width = (int) (screenWidth * 0.8);
		window.setAttributes(params);
		birthdayDialog.show();
	}

	@Override
	public void onFinishBirthdayDialog(String birthday) {
		birthdayText.setText(birthday);
	}

	public static void launchCropPicker(PersonalCenterActivity activity) {
		activity.startCropPicker();
	}

	/**
	 * Each call builds a new dialog from common_dialog and overwrites editNameDialog. The message
	 * is hidden and the edit field shown. Cancel is routed to this activity's onClick, which
	 * dismisses the stored dialog. Confirm is handled by NameEditListener with the EditText.
	 */
	private void showNickNameDialog() {
		View view = getLayoutInflater()
				.inflate(R.layout.common_dialog, null);
		editNameDialog = new Dialog(this, R.style.commonDialog);
		editNameDialog.setContentView(view);
		editNameDialog.setCanceledOnTouchOutside(false);
		Window window = editNameDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		double screenWidth = MobileDeviceUtil.getInstance(getApplicationContext())
				.getScreenWidth();
		params.width = (int) (screenWidth * 0.8);
		window.setAttributes(params);
		editNameDialog.show();

		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView msg = (TextView) view.findViewById(R.id.dialog_msg);
		EditText editName = (EditText) view.findViewById(R.id.edit_tv);
		msg.setVisibility(View.GONE);
		editName.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.edit_name_title));

		Button cancle = (Button) view.findViewById(R.id.cancle_bt);
		Button sure = (Button) view.findViewById(R.id.sure_bt);

		cancle.setOnClickListener(this);
		sure.setOnClickListener(new NameEditListener(this, editName));
	}

	/**
	 * The intent asks for any openable image, with crop extras requesting a square 80 by 80 result
	 * returned in the "data" extra. The result arrives under request code 200.
	 */
	private void startCropPicker() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		i.putExtra("crop", "true");
		i.putExtra("aspectX", 1);
		i.putExtra("aspectY", 1);
		i.putExtra("outputX", 80);
		i.putExtra("outputY", 80);
		i.putExtra("return-data", true);
		startActivityForResult(i, 200);
	}

	/**
	 * Without mounted external storage the method returns with no feedback. Without EXTRA_OUTPUT,
	 * the camera returns only a small bitmap in the "data" extra, read under request code 100.
	 */
	public void capturePhoto() {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, 100);
	}

	public void setSex(String sex) {
		sexText.setText(sex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				photoView.setImageBitmap(bm);
			}
			break;
		case 200:
			if (resultCode == RESULT_OK) {
				// A picker that does not crop returns only the picture's address.
				Bitmap bm = data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
				// If the stream cannot be opened, bm stays null and setImageBitmap(null) clears
				// the photo.
				if (bm == null && data.getData() != null) {
					try {
						bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				photoView.setImageBitmap(bm);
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
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.person_photo_iv:
			showSelectDialog(300);
			break;
		case R.id.person_nick_name_rl:
				showNickNameDialog();
			break;
		case R.id.person_sex_rl:
			showSelectDialog(400);
			break;
		case R.id.person_birthday_rl:
			showBirthdayDialog();
			break;
		// The login flag is cleared before finishing, and result code 100 tells the caller the
		// user logged out.
		case R.id.quit_login_btn:
			PreferenceUtils.setBooleanValue("hasLogin",
					false);
			setResult(100);
			finish();
			break;
		// This button belongs to the nick name dialog. The guard skips the dismiss when that
		// dialog was never created or is already closed.
		case R.id.cancle_bt:
			if (null!=editNameDialog && editNameDialog.isShowing()) {
				editNameDialog.dismiss();
			}
			break;
		}
		// super.onClick runs after every branch, including those that have just called finish().
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		initViews();
	}

}
