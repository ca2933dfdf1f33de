/*
 * Handles a column page request for the home view, with an offline mode. On status 200 the body is
 * stored in homeView.guidePage. Offline mode then collects its guides, and otherwise the columns
 * are bound. In offline mode, failures show an offline-failure toast. Status 901 clears the
 * session value and the login flag, and showEmptyState runs for every result.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.constom.FloatHomeColumnView;
import com.fenvelio.gamestrategy.task.GameColumnRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class OfflineColumnTask extends GameColumnRequestTask
{
	final FloatHomeColumnView homeView;
	final boolean offlineMode;

	public OfflineColumnTask(FloatHomeColumnView homeView, Context context, View view, boolean canceledWhenBack, String id, boolean offline, boolean offlineMode)
	{
		super(context, view, canceledWhenBack, id, offline);
		this.homeView = homeView;
		this.offlineMode = offlineMode;
	}

	@Override
	public void onPost(boolean ok, Data<GuidePageRespBody> data, String error)
	{
		super.onPost(ok, data, error);
		// The else branches below pair as follows: the inner one belongs to the status check, and
		// the outer one runs when ok is false.
		if (ok)
			if (200 == data.getHead().getSt())
			{
				// Stored before either branch, so both collectGuides and later bindColumns calls can
				// use it.
				this.homeView.guidePage = data.getBody();
				// An exception from collectGuides is reported as an offline failure; loading is still
				// hidden below.
				if (this.offlineMode)
					try
					{
						this.homeView.collectGuides(this.homeView.guidePage);
					}
					catch (Exception e)
					{
						CommonUtility.showToast(FloatHomeColumnView.contextOf(this.homeView), FloatHomeColumnView.contextOf(this.homeView).getString(R.string.offline_fail));
					}
				else
					FloatHomeColumnView.bindColumns(this.homeView);
			}
			else
			{
				// In offline mode a non-200 status shows two toasts: the offline failure first,
				// then the head message.
				if (offlineMode)
				{
					CommonUtility.showToast(FloatHomeColumnView.contextOf(this.homeView), FloatHomeColumnView.contextOf(this.homeView).getString(R.string.offline_fail));
				}
				if (901 == data.getHead().getSt())
				{
					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}

				CommonUtility.showToast(FloatHomeColumnView.contextOf(this.homeView), data.getHead().getMsg());
			}
		else
		{
			// Outside offline mode a failed request shows no toast here.
			if (offlineMode)
			{
				CommonUtility.showToast(FloatHomeColumnView.contextOf(this.homeView), FloatHomeColumnView.contextOf(this.homeView).getString(R.string.offline_fail));
			}
		}

		// Runs for success, error status and failed requests.
		this.homeView.showEmptyState();
	}
}
