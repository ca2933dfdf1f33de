/*
 * Handles the search reply. Status 200 stores the returned games and the list open type on the
 * activity. Status 901 clears the session and the login flag. Other non-200 statuses show the
 * server message.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.SearchActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.SearchRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class SearchTask extends SearchRequestTask {
	
	final SearchActivity activity;

	public SearchTask( final SearchActivity activity, Context context, View blockingView, boolean block, String keyword ) {
		super( context, blockingView, block, keyword );
		this.activity = activity;
	}

	@Override
	public void onPost( final boolean result, final Data<NewGuideRespBody> data, String message ) {
		if ( result ) {
			if ( 200 == data.getHead().getSt() ) {
				SearchActivity.setInstalledPkgs( activity, data.getBody().getGames() );
				activity.listTag = data.getBody().getDownOpenType();
			} else if ( 901 == data.getHead().getSt() ) {
				PreferenceUtils.setStringValue( SessionHolder.sessionKey, "" );
				PreferenceUtils.setBooleanValue( "hasLogin", false );
				CommonUtility.showToast( activity, data.getHead().getMsg() );
			} else {
				CommonUtility.showToast( activity, data.getHead().getMsg() );
			}
		}
		// The adapter is refreshed on every outcome, failure included, and before the base onPost;
		// the other tasks here call the base first.
		SearchActivity.refreshAdapter( activity );
		super.onPost( result, data, message );
	}

}
