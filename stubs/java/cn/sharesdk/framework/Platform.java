package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a platform of the third-party sign-in service (Weibo, QQ). There is no outside
 * service here: showUser authorises at once with the platform's fixed test identity and reports
 * it to the listener, so the app's own flow runs on to its server. Only the members the app calls.
 */
public abstract class Platform {

	/** Action of showUser: fetch the signed-in user's profile. */
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private final PlatformDb testUser = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context, String name, String userId, String userName, String userGender) {
		this.name = name;
		testUser.userId = userId;
		testUser.userName = userName;
		testUser.userGender = userGender;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** True once this platform holds an authorised user. */
	public boolean isValid() {
		return db.userId != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Single sign-on through the platform's own app; there is none here, so no effect. */
	public void SSOSetting(boolean disabled) {
	}

	/**
	 * Authorises with the test identity and, on the main thread after the caller returns (as the
	 * user coming back from the sign-in page), reports ACTION_USER_INFOR with the profile.
	 */
	public void showUser(String account) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				db.userId = testUser.userId;
				db.userName = testUser.userName;
				db.userIcon = testUser.userIcon;
				db.userGender = testUser.userGender;
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", db.userId);
				res.put("nickname", db.userName);
				res.put("gender", db.userGender);
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}
}
