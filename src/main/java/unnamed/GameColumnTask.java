/*
 * Handles the reply to the game-column request for the strategy home page, after the base class
 * has run. A reply with status 200 stores the guide page on the activity. It then either builds
 * the offline boards from that page or rebinds the whole list, depending on offlineMode. Other
 * statuses and failed requests show a toast in offline mode, or the no-network layout otherwise.
 * Status 901 also clears the stored session and the login flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.task.GameColumnRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class GameColumnTask extends GameColumnRequestTask {
	
	final StrategyHomeActivity activity;
	/**
	 * Chooses between offline caching and a normal refresh; it is kept apart from the offline flag
	 * given to the base task.
	 */
	final boolean offlineMode;

	public GameColumnTask( final StrategyHomeActivity activity, Context context, View blockingView, boolean block, String gameId, boolean offline, boolean offlineMode ) {
		super( context, blockingView, block, gameId, offline );
		this.activity = activity;
		this.offlineMode = offlineMode;
	}

	@Override
	public void onPost( final boolean result, final Data<GuidePageRespBody> data, String message ) {
		super.onPost( result, data, message );

		if ( result ) {
			// Hidden as soon as any reply arrives, even one whose status shows the layout again
			// below.
			StrategyHomeActivity.getNetNullLayout( activity ).setVisibility( View.GONE );
			if ( 200 == data.getHead().getSt() ) {
				StrategyHomeActivity.getNetNullLayout( activity ).setVisibility( View.GONE );
				StrategyHomeActivity.setGuidePage( activity, data.getBody() );
				if ( offlineMode ) {
					// 离线缓存
					try {
						// Any exception while building the boards ends the callback without a
						// toast or layout change.
						activity.loadBoards( StrategyHomeActivity.getGuidePage( activity ) );
					} catch ( Exception e ) {
						// 离线缓存出错时忽略
						return;
					}
				} else {
					// 刷新整个列表
					StrategyHomeActivity.bindGuide( activity );
				}
			} else {
				if ( offlineMode ) {
					CommonUtility.showToast( activity, activity.getString( R.string.offline_fail ) );
				} else {
					StrategyHomeActivity.getNetNullLayout( activity ).setVisibility( View.VISIBLE );
				}
				// This check runs after the toast or layout choice, so a 901 reply still shows the
				// server message after the session is cleared.
				if ( 901 == data.getHead().getSt() ) {
					PreferenceUtils.setStringValue( SessionHolder.sessionKey, "" );
					PreferenceUtils.setBooleanValue( "hasLogin", false );
				}
				CommonUtility.showToast( activity, data.getHead().getMsg() );
			}
		} else {
			if ( offlineMode ) {
				CommonUtility.showToast( activity, activity.getString( R.string.offline_fail ) );
			} else {
				StrategyHomeActivity.getNetNullLayout( activity ).setVisibility( View.VISIBLE );
			}
		}
	}

}
