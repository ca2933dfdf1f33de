/*
 * Handles the reply to a third-party login used on the register page, following the same steps as
 * the plain registration reply. After the base onPost, status 200 shows the success toast and
 * saves the user info with the password typed in the field. It then returns result 200, finishes
 * the page and removes id map entry 9. Status 901 clears the session and the login flag, and other
 * statuses show the server message.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.RegisterActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.task.ThirdLoginRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class ThirdLoginRegisterTask extends ThirdLoginRequestTask {
	
	final RegisterActivity activity;

	public ThirdLoginRegisterTask( final RegisterActivity activity, Context context, View blockingView, boolean block, String userName, String password, String openId, String platform ) {
		super( context, blockingView, block, userName, password, openId, platform );
		this.activity = activity;
	}
	
	@Override
	public void onPost( final boolean result, final Data<UserLoginRespBody> data, String message) {
		super.onPost( result, data, message );

		if ( result ) {
			if ( 200 == data.getHead().getSt() ) {
				// 注册成功的提示
				CommonUtility.showToast( activity, activity.getString( R.string.register_success ) );
				// data保存到本地
				PreferenceUtils.setUserValue( data.getBody().getUserInfo(), RegisterActivity.getPasswordEdit( activity ).getText().toString(), true );

				// finish only schedules closing the page, so the id map removal below still runs.
				activity.setResult( 200 );
				activity.finish();
				GlobalApplication.idMap.remove( 9 );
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
