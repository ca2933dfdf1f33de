/*
 * On click, sets the "isFirstUse" preference to false, opens MainActivity from the adapter's
 * activity with the adapter's update info under "updateInfo", and then finishes that activity so
 * it leaves the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.MainActivity;
import com.fenvelio.gamestrategy.adapter.UserCourseAdapter;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 引导页"开始"按钮点击监听器: 结束首次使用并进入主界面
 */
public class CourseStartClickListener implements View.OnClickListener {

	final UserCourseAdapter adapter;

	public CourseStartClickListener(UserCourseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 下次启动直接进入主界面
		PreferenceUtils.setBooleanValue("isFirstUse", false);
		Intent intent = new Intent();
		intent.putExtra("updateInfo", adapter.getUpdateInfo());
		intent.setClass(adapter.getActivity(), MainActivity.class);
		adapter.getActivity().startActivity(intent);
		adapter.getActivity().finish();
	}

}
