package cn.sharesdk.framework;

/**
 * Stand-in for the sign-in service's store of an authorised platform user (id, name, icon,
 * gender "m"/"f"), filled when the authorisation completes. Only the members the app calls.
 */
public class PlatformDb {

	String userId;
	String userName;
	String userIcon;
	String userGender;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
