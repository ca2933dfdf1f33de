/*
 * Tests LoginActivity, RegisterActivity, MainActivity's manage tab (the ManagerActivity fragment)
 * and PersonalCenterActivity against the test server. setUp clears preferences, opens a session
 * through SessionRequestTask and stores the head's i value under SessionHolder.sessionKey.
 * Accounts are created directly on the server with RegisterRequestTask and checked with
 * LoginRequestTask. Both go through call, which runs a task whose overridden onPost writes the
 * static done field and then waits for that field. The UI steps click views, answer dialogs
 * through ShadowDialog and ShadowAlertDialog, and use TestServer.waitUntil for toasts, preference
 * changes or an activity finishing.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.LoginRespBody;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.constom.WheelView;
import com.fenvelio.gamestrategy.task.BaseTask;
import com.fenvelio.gamestrategy.task.LoginRequestTask;
import com.fenvelio.gamestrategy.task.ModifyPasswordRequestTask;
import com.fenvelio.gamestrategy.task.RegisterRequestTask;
import com.fenvelio.gamestrategy.task.SessionRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.xunyou.ldxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.SessionHolder;

/**
 * Accounts against the server replacement: login, register, third-party login and share, the
 * manage tab and the personal centre.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * Counts the accounts this JVM has registered; registerOnServer combines it with a time value
	 * so each name differs from the names already on the server.
	 */
	private static int users;
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// Clears login state, user data and the saved name left by earlier tests before the new
		// session is stored.
		PreferenceUtils.getInstance(app).edit().clear().commit();
		// The task's onPost stores its result in done, so call can return the session once it
		// arrives.
		Data<LoginRespBody> session = call(new SessionRequestTask(app, null, false) {
			@Override
			public void onPost(boolean success, Data<LoginRespBody> data, String error) {
				done = data;
			}
		});
		// The session id from the response head is stored before any activity is built, so the
		// screens' requests can read it.
		PreferenceUtils.setStringValue(SessionHolder.sessionKey, session.getHead().getI());
	}

	// ---- login, register, third party, share ----

	@Test
	public void loginKeepsUserAndAnswersCaller() throws Exception {
		String name = registerOnServer();
		// A saved user name makes LoginActivity fill the name field instead of sending the user to
		// register.
		PreferenceUtils.setStringValue("userName", name);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(name, text(login, R.id.user_name_edit_text));
		type(login, R.id.password_edit_text, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		TestServer.waitUntil(login::isFinishing);
		// After a successful login, the activity finishes with result code 100.
		assertEquals(100, shadowOf(login).getResultCode());
		assertTrue(PreferenceUtils.getBooleanValue("hasLogin", false));
		// the password is not kept on the phone
		assertEquals("", PreferenceUtils.getStringValue("password", ""));
	}

	@Test
	public void loginRejectsShortNameLocallyAndWrongPasswordAtServer() throws Exception {
		String name = registerOnServer();
		// "abc" is too short; the user_name_wrong toast is checked right after the click with no
		// wait, so the check happens on the phone.
		PreferenceUtils.setStringValue("userName", "abc");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.password_edit_text, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(app.getString(R.string.user_name_wrong), ShadowToast.getTextOfLatestToast());

		type(login, R.id.user_name_edit_text, name);
		type(login, R.id.password_edit_text, "wrong11");
		login.findViewById(R.id.login_btn).performClick();
		// A wrong password reaches the server, whose message arrives as a toast; the screen stays
		// open and the user stays logged out.
		TestServer.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(PreferenceUtils.getBooleanValue("hasLogin", false));
	}

	@Test
	public void loginWithoutSavedUserOpensRegisterAndItsBackClosesBoth() {
		// With no saved name, LoginActivity at once starts RegisterActivity for result, with
		// request code 200.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
		assertEquals(200, register.requestCode);
		// A 300 result from the register screen makes the login screen finish as well, reporting
		// 100 to its own caller.
		shadowOf(login).receiveResult(register.intent, 300, null);
		assertTrue(login.isFinishing());
		assertEquals(100, shadowOf(login).getResultCode());
	}

	@Test
	public void registerWithPrefilledRandomAccount() throws Exception {
		RegisterActivity register = openRegister();
		// The register screen fills in a name and password of its own; they are read back here to
		// log in with afterwards.
		String name = text(register, R.id.user_name_edit_text);
		String pwd = text(register, R.id.password_edit_text);
		register.findViewById(R.id.register_btn).performClick();
		TestServer.waitUntil(register::isFinishing);
		assertEquals(200, shadowOf(register).getResultCode());
		assertTrue(PreferenceUtils.getBooleanValue("hasLogin", false));
		assertEquals(name, PreferenceUtils.getStringValue("userName", ""));
		// Logging in with those fields' values gets status 200, which shows the account really
		// exists on the server.
		assertEquals(200, call(login(name, pwd)).getHead().getSt());
	}

	@Test
	public void registerRefusesEmptyAndTakenNames() throws Exception {
		String taken = registerOnServer();
		RegisterActivity register = openRegister();
		type(register, R.id.user_name_edit_text, "");
		register.findViewById(R.id.register_btn).performClick();
		// An empty name is refused on the phone with user_name_null, again with no wait.
		assertEquals(app.getString(R.string.user_name_null), ShadowToast.getTextOfLatestToast());

		type(register, R.id.user_name_edit_text, taken);
		register.findViewById(R.id.register_btn).performClick();
		// A name the server already holds comes back with the server's message, and the screen
		// stays open.
		TestServer.waitUntil(() -> "用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
	}

	@Test
	public void weiboLoginRunsOnToServer() throws Exception {
		// A saved name stops the screen from opening register, so the tvWeibo button can be
		// pressed on the login screen itself.
		PreferenceUtils.setStringValue("userName", "someone");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tvWeibo).performClick();
		TestServer.waitUntil(login::isFinishing);
		assertEquals(100, shadowOf(login).getResultCode());
		assertTrue(PreferenceUtils.getBooleanValue("hasLogin", false));
		assertEquals("微博测试用户", PreferenceUtils.getUserValue().getNickname());
		// Nickname and sex come from the user profile that the server replacement returns for this
		// login, and the app stores them.
		assertEquals("1", PreferenceUtils.getUserValue().getSex());
	}

	@Test
	public void qqOnRegisterScreenRegistersBoundAccount() throws Exception {
		RegisterActivity register = openRegister();
		// The same kind of login from the register screen finishes that screen with 200, the code
		// the register screen reports on success.
		register.findViewById(R.id.tvQq).performClick();
		TestServer.waitUntil(register::isFinishing);
		assertEquals(200, shadowOf(register).getResultCode());
		assertEquals("QQ测试用户", PreferenceUtils.getUserValue().getNickname());
		assertEquals("0", PreferenceUtils.getUserValue().getSex());
	}

	// ---- manage tab ----

	@Test
	public void manageTabSavesNicknameSexAndBirthday() throws Exception {
		String name = loggedIn();
		View tab = openManageTab().getView();
		// The tab shows the logged-in account's name, which loggedIn stored.
		assertEquals(name, text(tab, R.id.person_account_data_tv));

		tab.findViewById(R.id.person_nick_name_rl).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.edit_tv)).setText("新昵称");
		edit.findViewById(R.id.sure_bt).performClick();
		// Confirming the edit dialog sends the nickname, and the label changes once the save
		// returns.
		TestServer.waitUntil(() -> "新昵称".equals(text(tab, R.id.person_nick_name_data_tv)));

		tab.findViewById(R.id.person_sex_rl).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestServer.waitUntil(() -> "0".equals(PreferenceUtils.getUserValue().getSex()));

		tab.findViewById(R.id.person_birthday_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_bt).performClick();
		// Confirming the birthday dialog without moving the wheels saves 1970-01-01.
		TestServer.waitUntil(() -> "1970-01-01".equals(PreferenceUtils.getUserValue().getBirthday()));
		// Each later save kept the earlier nickname, because all the saves change the same stored
		// user.
		assertEquals("新昵称", PreferenceUtils.getUserValue().getNickname());
		assertEquals(app.getString(R.string.person_sex_select_girl), text(tab, R.id.person_sex_data_tv));
	}

	@Test
	public void manageTabUploadsPickedAvatar() throws Exception {
		loggedIn();
		ManagerActivity tab = openManageTab();
		// let the saved avatar's download finish first, so it cannot land over the new one
		long settle = System.currentTimeMillis() + 1000;
		// Idles the looper for one second of wall time, since the tab has no signal for when the
		// saved avatar's download ends.
		TestServer.waitUntil(() -> System.currentTimeMillis() > settle);
		tab.getView().findViewById(R.id.person_photo_iv).performClick();
		// The second item of the photo dialog asks the hosting activity to pick content with
		// ACTION_GET_CONTENT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity main = tab.getActivity();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The picker's answer carries the bitmap itself in the "data" extra.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ImageView avatar = ManagerActivity.getAvatarImage(tab);
		// Waits until the avatar shows this very bitmap instance, which == checks, after the
		// upload has gone through.
		TestServer.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap() == photo);
	}

	@Test
	public void manageTabChangesPasswordThenAsksToLogIn() throws Exception {
		String name = loggedIn();
		ManagerActivity tab = openManageTab();
		tab.getView().findViewById(R.id.modify_password_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.old_password_et, "secret1");
		type(dialog, R.id.password_edit_text, "secret2");
		type(dialog, R.id.confirm_password_edit_text, "secret2");
		// With matching new passwords, the change goes to the server; the app then logs out and
		// starts LoginActivity.
		dialog.findViewById(R.id.sure_bt).performClick();
		Intent next = TestServer.nextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(PreferenceUtils.getBooleanValue("hasLogin", false));
		// The server now accepts secret2 for the account.
		assertEquals(200, call(login(name, "secret2")).getHead().getSt());
	}

	@Test
	public void passwordDialogChecksConfirmationAndOldPassword() throws Exception {
		loggedIn();
		ManagerActivity tab = openManageTab();
		tab.getView().findViewById(R.id.modify_password_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.old_password_et, "secret1");
		type(dialog, R.id.password_edit_text, "secret2");
		type(dialog, R.id.confirm_password_edit_text, "secret3");
		dialog.findViewById(R.id.sure_bt).performClick();
		// A confirmation that differs from the new password is refused on the phone, and the
		// dialog stays open.
		assertEquals(app.getString(R.string.password_not_equal), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		type(dialog, R.id.old_password_et, "wrong11");
		type(dialog, R.id.confirm_password_edit_text, "secret2");
		dialog.findViewById(R.id.sure_bt).performClick();
		// A wrong old password gets past the phone check; the server's message appears as a toast,
		// the dialog closes and the user stays logged in.
		TestServer.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		assertTrue(PreferenceUtils.getBooleanValue("hasLogin", false));
	}

	@Test
	public void manageTabChecksUpdateAndLogsOut() throws Exception {
		loggedIn();
		ManagerActivity tab = openManageTab();
		View view = tab.getView();
		view.findViewById(R.id.check_update_tv).performClick();
		// The update check sets the tab's update info when the server answers, so the loop waits
		// for it rather than for a dialog.
		TestServer.waitUntil(() -> ManagerActivity.getUpdateInfo(tab) != null);
		// the server replacement offers no newer version, so no update dialog
		assertEquals("0", ManagerActivity.getUpdateInfo(tab).getUpdatetype());

		view.findViewById(R.id.quit_login_btn).performClick();
		// Logging out takes effect at once: the flag is cleared, the account label reads
		// login_first and the user block is hidden.
		assertFalse(PreferenceUtils.getBooleanValue("hasLogin", false));
		assertEquals(app.getString(R.string.login_first), text(view, R.id.person_account_data_tv));
		assertEquals(View.GONE, view.findViewById(R.id.manage_user_ll).getVisibility());
		view.findViewById(R.id.person_account_data_tv).performClick();
		// Once logged out, tapping the account label opens LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savingWhenServerHasNoUserOpensLogin() throws Exception {
		// a password change on the server ends this session's login
		registerOnServer();
		// Changes the password on the server, using this session's registered account.
		call(new ModifyPasswordRequestTask(app, null, false, "secret1", "secret2", "secret2") {
			@Override
			public void onPost(boolean success, Data<Body> data, String error) {
				done = data;
			}
		});
		// A user named "gone" is stored as logged in, with an empty password, though the server
		// has no such user.
		UserInfo stale = new UserInfo();
		stale.setLoginName("gone");
		PreferenceUtils.setUserValue(stale, "", true);
		View tab = openManageTab().getView();
		tab.findViewById(R.id.person_sex_rl).performClick();
		// Choosing a sex triggers a save; the server rejects it, so the app starts LoginActivity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent next = TestServer.nextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The default true means this passes only if hasLogin was really stored as false.
		assertFalse(PreferenceUtils.getBooleanValue("hasLogin", true));
	}

	// ---- personal centre ----

	@Test
	public void personalCentreEditsProfileAndLogsOut() throws Exception {
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.person_nick_name_rl).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.edit_tv)).setText(" 小明 ");
		edit.findViewById(R.id.sure_bt).performClick();
		// The typed " 小明 " is shown trimmed, and it is checked at once with no wait.
		assertEquals("小明", text(centre, R.id.person_nick_name_data_tv));

		centre.findViewById(R.id.person_sex_rl).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(app.getString(R.string.person_sex_select_girl), text(centre, R.id.person_sex_data_tv));

		centre.findViewById(R.id.person_photo_iv).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(centre).getNextStartedActivityForResult();
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// assertSame proves that the screen shows the returned bitmap itself, not a copy.
		assertSame(photo, ((BitmapDrawable) ((ImageView) centre.findViewById(R.id.person_photo_iv)).getDrawable()).getBitmap());
		// a picker that returns only the picture's address
		centre.findViewById(R.id.person_photo_iv).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pick = shadowOf(centre).getNextStartedActivityForResult();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 6×6 PNG is registered at a content URI, and the answer carries only that URI, with no
		// bitmap extra.
		Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// A width of 6 shows that the screen decoded the picture from the content stream.
		assertEquals(6, ((BitmapDrawable) ((ImageView) centre.findViewById(R.id.person_photo_iv)).getDrawable()).getBitmap().getWidth());

		// Set to true first, so the assertion below shows that quitting cleared it.
		PreferenceUtils.setBooleanValue("hasLogin", true);
		centre.findViewById(R.id.quit_login_btn).performClick();
		assertTrue(centre.isFinishing());
		// Quitting finishes the centre with result 100, the same code the login screen reports.
		assertEquals(100, shadowOf(centre).getResultCode());
		assertFalse(PreferenceUtils.getBooleanValue("hasLogin", true));
	}

	@Test
	public void birthdayWheelsKeepDayWithinMonth() {
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.person_birthday_rl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView day = (WheelView) dialog.findViewById(R.id.day);
		WheelView month = (WheelView) dialog.findViewById(R.id.month);
		// dragging the cyclic day wheel down one item from 01 gives 31; a month of 28 days then resets it
		WheelView.scrollBy(day, WheelView.getItemHeight(day));
		assertEquals("31", day.getItemText(day.getCurrentItem()));
		// Minus one item height moves the month from 01 to 02. With the day left at 31, the saved
		// date is 1970-02-01, so the day went back to 01 and was not clamped to 28.
		WheelView.scrollBy(month, -WheelView.getItemHeight(month));
		dialog.findViewById(R.id.sure_bt).performClick();
		assertEquals("1970-02-01", text(centre, R.id.person_birthday_data_tv));
	}

	// ---- helpers ----

	private RegisterActivity openRegister() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The prefilled name arrives after the activity starts, so the test idles until the field
		// holds text.
		TestServer.waitUntil(() -> text(register, R.id.user_name_edit_text).length() > 0);
		return register;
	}

	private ManagerActivity openManageTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.bottom_bar_manage_rb)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is found by the tag "ManagerActivity", and the tab must already have its
		// view.
		ManagerActivity tab = (ManagerActivity) main.getSupportFragmentManager().findFragmentByTag("ManagerActivity");
		assertNotNull(tab.getView());
		return tab;
	}

	/** Registers a new account (password secret1) on the server for this session. */
	private String registerOnServer() throws Exception {
		// For example, the third account in the JVM at nanoTime …41234 is named "user3x41234".
		String name = "user" + (++users) + "x" + System.nanoTime() % 100000;
		Data<UserLoginRespBody> reg = call(new RegisterRequestTask(app, null, false, name, "secret1", 1) {
			@Override
			public void onPost(boolean success, Data<UserLoginRespBody> data, String error) {
				done = data;
			}
		});
		// Status 200 in the head means the server created the account; any other status fails the
		// test here.
		assertEquals(200, reg.getHead().getSt());
		return name;
	}

	/** A registered account, kept as the app keeps a logged-in user. */
	private String loggedIn() throws Exception {
		String name = registerOnServer();
		// Stores the server's user info with the password, as the app does after a login, so the
		// tabs open as logged in.
		PreferenceUtils.setUserValue(call(login(name, "secret1")).getBody().getUserInfo(), "secret1", true);
		return name;
	}

	private LoginRequestTask login(String name, String pwd) {
		return new LoginRequestTask(app, null, false, name, pwd) {
			@Override
			public void onPost(boolean success, Data<UserLoginRespBody> data, String error) {
				done = data;
			}
		};
	}

	/**
	 * Holds the result of the task now running; call clears it first, so only one task at a time
	 * may use it.
	 */
	private static Object done;

	/** Runs a task whose onPost stores its data in done, and returns that data. */
	@SuppressWarnings("unchecked")
	private static <T extends Data<?>> T call(BaseTask<T> task) throws Exception {
		// Reset before running, so the result of a previous call is never taken as this one's.
		done = null;
		AsyncUtils.execute(task);
		TestServer.waitUntil(() -> done != null);
		// The cast is unchecked; the caller's type must match what the task's onPost stored.
		return (T) done;
	}

	private static String text(Object parent, int id) {
		// Accepts an Activity, a Dialog or a View as the parent; any other type fails with a
		// ClassCastException.
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id)
				: parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static void type(Object parent, int id, String s) {
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id)
				: parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
		((EditText) v).setText(s);
	}
}
