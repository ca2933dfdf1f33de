/*
 * Handles a column guide page request for a FloatGameColumnView. When ok is true, status 200
 * stores the page body in the view and refreshes its adapter. Any other status shows the head
 * message as a toast, and status 901 first clears the saved session value and the login flag. The
 * empty view is shown for every result.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.constom.FloatGameColumnView;
import com.fenvelio.gamestrategy.task.GameColumnRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class GameColumnGuideTask extends GameColumnRequestTask
{
  final FloatGameColumnView columnView;

  public GameColumnGuideTask(FloatGameColumnView columnView, Context context, View view, boolean canceledWhenBack, String id, boolean offline)
  {
    super(context, view, canceledWhenBack, id, offline);
    this.columnView = columnView;
  }

  @Override
  public void onPost(boolean ok, Data<GuidePageRespBody> data, String error)
  {
    super.onPost(ok, data, error);

    // The else below belongs to the inner status check, so when ok is false only showEmptyView
    // runs.
    if (ok)
      if (200 == data.getHead().getSt())
      {
        // The page data is set before refreshAdapter so the adapter sees the new body.
        FloatGameColumnView.setPageData(this.columnView, data.getBody());
        FloatGameColumnView.refreshAdapter(this.columnView);
      }
      else
      {
        if (901 == data.getHead().getSt())
        {
          PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
          PreferenceUtils.setBooleanValue("hasLogin", false);
        }
        
        CommonUtility.showToast(FloatGameColumnView.getHostContext(this.columnView), data.getHead().getMsg());
      }

    // Runs for ok and failed results alike, after any adapter refresh.
    this.columnView.showEmptyView();
  }
}
