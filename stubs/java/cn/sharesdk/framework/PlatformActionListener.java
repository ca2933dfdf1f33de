package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the sign-in service's callback: how an action on a platform (here the user-info
 * request of showUser) ended. Only the members the app calls.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
