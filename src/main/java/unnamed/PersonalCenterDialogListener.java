/*
 * Routes a dialog choice in PersonalCenterActivity, with the type code given at construction
 * deciding what the choice means. For type 300, item 0 starts photo capture and item 1 launches
 * the crop picker. For type 400, items 0 and 1 both pass the chosen item's label to setSex. Any
 * other index or type does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.fenvelio.gamestrategy.activity.PersonalCenterActivity;

/**
 * 个人信息修改选择dialog事件处理
 * 
 */
public class PersonalCenterDialogListener implements OnClickListener{
	final PersonalCenterActivity activity;
	final int type;
	/**
	 * Indexed by which for type 400, so it needs at least two entries when that type is used.
	 */
	final String[] items;
	
    public PersonalCenterDialogListener(PersonalCenterActivity activity, int type, String[] items){
    	this.activity = activity;
    	this.type = type;
    	this.items = items;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
        	case 0:
        		switch (type){
        		case 300:
        			activity.capturePhoto();
        			break;
        		case 400:
        			activity.setSex(items[which]);
        			break;
        		default:
        			break;
        		}
        		break;
        	case 1:
        		switch (type){
        		case 300:
        			PersonalCenterActivity.launchCropPicker(activity);
        			break;
        		case 400:
        			activity.setSex(items[which]);
        			break;
        		default:
        			break;
        		}
        		break;
        	default:
        		break;
        }

	}

}
