/*
 * Handler callback that reports offline-download progress on the strategy home page by reading the
 * activity's shared counters on each message. Once the finished pages reach the guide total, it
 * records the game as available offline and shows the finished text and a toast. Otherwise it
 * shows a percentage on the offline button, unless offline downloading was cancelled. Returning
 * false lets the Handler's own handleMessage run as well.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.text.NumberFormat;

public class ListProgressCallback implements Handler.Callback {
	
	final StrategyHomeActivity activity;
	
	public ListProgressCallback( final StrategyHomeActivity activity ) {
		this.activity = activity;
	};

	@Override
	public boolean handleMessage( Message msg ) {
		BDebug.d( "list", "part=" + StrategyHomeActivity.getBoardCounter( activity ) );
		BDebug.d( "list", "load=" + StrategyHomeActivity.getPageCounter( activity ) );
		BDebug.d( "list", "loadNum=" + StrategyHomeActivity.getLoadCounter( activity ) );
		BDebug.d( "list", "totalNum=" + StrategyHomeActivity.getGuideCounter( activity ) );
		// The load count starts at 1, so the finished pages are one less. Done when the load count
		// is not 1, the total is above 0 and the finished pages have reached the total. This
		// stores hasOffLine plus the gid.
		if ( StrategyHomeActivity.getLoadCounter( activity ).get() != 1
				&& StrategyHomeActivity.getGuideCounter( activity ).get() > 0
				&& StrategyHomeActivity.getGuideCounter( activity ).get() < StrategyHomeActivity.getLoadCounter( activity ).get() ) {
			PreferenceUtils.setBooleanValue( "hasOffLine" + StrategyHomeActivity.getGid( activity ), true );
			StrategyHomeActivity.getOfflineBtn( activity ).setText( activity.getString( R.string.offline_finish ) );
			CommonUtility.showToast( activity, activity.getString( R.string.offline_success_toast ) );
		} else if ( StrategyHomeActivity.getGuideCounter( activity ).get() != 0 && !StrategyHomeActivity.isOfflineCancelled( activity ) ) {
			NumberFormat numberFormat = NumberFormat.getPercentInstance();
			numberFormat.setMinimumFractionDigits( 2 );
			// Example: a load count of 6 and a total of 20 give 5 / 20 = 0.25, shown as 25.00% in
			// the device's locale format.
			StrategyHomeActivity.getOfflineBtn( activity ).setText(
					numberFormat.format( (double) ( StrategyHomeActivity.getLoadCounter( activity ).get() - 1 )
							/ StrategyHomeActivity.getGuideCounter( activity ).get() ) );
		}
		
		return false;
	}
	
}
