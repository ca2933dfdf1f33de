/*
 * Loads a page of gift packs into a FloatGiftListView. When ok is true, status 200 sets up the
 * list adapter with the body's packs. Other statuses show the head message, and status 901 first
 * clears the session value and the login flag. The empty view is updated after every result.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.AllPackRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.constom.FloatGiftListView;
import com.fenvelio.gamestrategy.task.GiftMainRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class GiftListTask extends GiftMainRequestTask
{
  final FloatGiftListView listView;

  public GiftListTask(FloatGiftListView listView, Context context, View view, boolean canceledWhenBack, String id, int page)
  {
    super(context, view, canceledWhenBack, id, page);
    this.listView = listView;
  }

  @Override
  public void onPost(boolean ok, Data<AllPackRespBody> data, String error)
  {
    super.onPost(ok, data, error);

    if (ok)
      if (200 == data.getHead().getSt())
      {
        // The adapter is built from this response's packs only, and earlier pages are not merged
        // here.
        FloatGiftListView.setupAdapter(this.listView, data.getBody().getPacks());
      }
      else
      {
        if (901 == data.getHead().getSt())
        {
          PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
          PreferenceUtils.setBooleanValue("hasLogin", false);
        }

        CommonUtility.showToast(FloatGiftListView.contextOf(this.listView), data.getHead().getMsg());
      }

    // Also runs when ok is false or the status is an error.
    this.listView.updateEmptyView();
  }

}
