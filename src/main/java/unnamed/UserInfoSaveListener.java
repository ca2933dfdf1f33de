/*
 * Saves the user's edited profile from ManagerActivity on a button click. It dismisses the edit
 * dialog if it is showing, records 33 under key 8 in GlobalApplication.idMap, and maps the sex
 * label to "1" when it matches the man option and "0" otherwise. It then passes the EditText
 * value, that code and the birthday text to modifyUserInfo.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.ManagerActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;

public class UserInfoSaveListener implements OnClickListener{
	final ManagerActivity activity;
	final EditText text;
	
	public UserInfoSaveListener(ManagerActivity activity, EditText text){
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		if(ManagerActivity.getEditDialog(activity) != null
                && ManagerActivity.getEditDialog(activity).isShowing()){
			ManagerActivity.getEditDialog(activity).dismiss();
        }
		GlobalApplication.idMap.put(8, 33);
		String sex = "0";
        if(activity.getString(R.string.person_sex_select_man).equals(ManagerActivity.getSexText(activity).getText().toString())){
        	sex = "1";
        } else {
        	sex = "0";
        }
        activity.modifyUserInfo(text.getText().toString(), sex,ManagerActivity.getBirthdayText(activity).getText().toString());
	}
	
	
}
