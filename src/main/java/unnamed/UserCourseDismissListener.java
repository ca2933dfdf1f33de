/*
 * Closes the user guide dialog held by UserCourseActivity when clicked; the click only dismisses
 * the dialog and starts nothing else.
 */
package unnamed;

import android.view.View;

import com.fenvelio.gamestrategy.activity.UserCourseActivity;

/**
 * 用户引导层操作点击监听器
 */
public class UserCourseDismissListener implements View.OnClickListener {

	final UserCourseActivity activity;
	
	public UserCourseDismissListener(UserCourseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		UserCourseActivity.getDialog(activity).dismiss();
	}

}
