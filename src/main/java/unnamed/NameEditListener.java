/*
 * Applies an edited nickname in PersonalCenterActivity when the save button is clicked. It
 * dismisses the activity's edit-name dialog if that dialog exists and is showing. It then puts the
 * EditText's content, trimmed of surrounding whitespace, into the nickname view.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.fenvelio.gamestrategy.activity.PersonalCenterActivity;

/**
 * 昵称编辑保存监听
 * 
 */
public class NameEditListener implements OnClickListener {
	final PersonalCenterActivity activity;
	final EditText text;

	public NameEditListener(PersonalCenterActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		if (PersonalCenterActivity.getEditNameDialog(activity) != null
				&& PersonalCenterActivity.getEditNameDialog(activity)
				.isShowing()) {
			PersonalCenterActivity.getEditNameDialog(activity).dismiss();
		}
		PersonalCenterActivity.getNickNameText(activity).setText(text.getText().toString().trim());
	}
}
