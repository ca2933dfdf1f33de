/*
 * Handles the reply to the random-username request on the register page, after the base onPost has
 * run. Status 200 fills the account fields from the reply body. Status 901 clears the stored
 * session and the login flag and shows the server message. Other statuses only show the message. A
 * failed request does nothing more here.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.RegisterActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.RandUserNameRespBody;
import com.fenvelio.gamestrategy.task.RandUserNameRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class RandUserNameTask extends RandUserNameRequestTask {
	
	final RegisterActivity activity;

	public RandUserNameTask( final RegisterActivity activity, Context context, View blockingView, boolean block ) {
		super( context, blockingView, block );
		this.activity = activity;
	}
	
	@Override
	public void onPost( final boolean result, final Data<RandUserNameRespBody> data, String message) {
		super.onPost( result, data, message );

		if ( result ) {
			if ( 200 == data.getHead().getSt() ) {
				// 为填写游戏账号和密码赋值
				RegisterActivity.fillAccountFrom( activity, data.getBody() );
			} else if ( 901 == data.getHead().getSt() ) {
				PreferenceUtils.setStringValue( SessionHolder.sessionKey, "" );
				PreferenceUtils.setBooleanValue( "hasLogin", false );
				CommonUtility.showToast( activity, data.getHead().getMsg() );
			} else {
				CommonUtility.showToast( activity, data.getHead().getMsg() );
			}
		}
	}
	
}
