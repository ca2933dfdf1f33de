/*
 * Calls CommonUtility's settings opener with the activity, then dismisses the user guide dialog.
 * This order closes the dialog only after the settings call has been made.
 */
package unnamed;

import android.view.View;

import com.fenvelio.gamestrategy.activity.UserCourseActivity;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 *用户引导层操作点击监听器
 */
public class UserCourseSettingsListener implements View.OnClickListener {

	final UserCourseActivity activity;
	
	public UserCourseSettingsListener(UserCourseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CommonUtility.openMiuiSetting(activity);
		UserCourseActivity.getDialog(activity).dismiss();
	}

}
