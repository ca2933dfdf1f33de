/*
 * Handles the gift code response for a FloatGiftDetailView. On status 200 it stores the first
 * returned pack in the view and refreshes it, then copies the code to the clipboard. Other
 * statuses may clear login state or open LoginActivity, and they always show the head message.
 * Unlike the sibling tasks, this task calls the base onPost last.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.LoginActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GetGiftCodeBody;
import com.fenvelio.gamestrategy.constom.FloatGiftDetailView;
import com.fenvelio.gamestrategy.task.GetGiftCodeRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 获取礼包码的任务
 */
public class GiftDetailCodeTask extends GetGiftCodeRequestTask
{
  final FloatGiftDetailView detailView;

  public GiftDetailCodeTask(FloatGiftDetailView detailView, Context context,
      View view, boolean canceledWhenBack, String id, int status)
  {
    super(context, view, canceledWhenBack, id, status);
    this.detailView = detailView;
  }

  @SuppressLint("NewApi")
  @Override
  public void onPost(boolean ok, Data<GetGiftCodeBody> data, String error)
  {
      // When ok is false, nothing here runs and only the base onPost at the end is reached.
      if (ok)
      {
          if (200 == data.getHead().getSt())
          {
              // A null body, a null pack list or an empty list skips the refresh. Only the first
              // pack is used when several come back.
              if (data.getBody() != null && 
            		  data.getBody().getPacks() != null && data.getBody().getPacks().size()>0)
              {
                  FloatGiftDetailView.setPack(this.detailView, data.getBody().getPacks().get(0));
                  FloatGiftDetailView.refreshData(this.detailView);
              }

              // The code is copied and the copy toast shown even when no pack came back, but not
              // without a body.
              if (data.getBody() != null)
              {
                  CommonUtility.setClipBoard(FloatGiftDetailView.getHostContext(this.detailView), data.getBody().getPackcode());
                  CommonUtility.showToast(FloatGiftDetailView.getHostContext(this.detailView), FloatGiftDetailView.getHostContext(this.detailView).getString(R.string.code_has_already_copy));
              }

          }
          else
          {
              // Status 901 empties the saved session value and clears hasLogin.
              if (901 == data.getHead().getSt())
              {
                  PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
                  PreferenceUtils.setBooleanValue("hasLogin", false);
              }
              // Status 511 clears only hasLogin and opens the login screen. Like every other
              // non-200 status, it still shows the message toast.
              if (511 == data.getHead().getSt())
              {
                  PreferenceUtils.setBooleanValue("hasLogin", false);
                  Intent intent = new Intent();
                  intent.setClass(FloatGiftDetailView.getHostContext(this.detailView), LoginActivity.class);
                  // Lets startActivity work even when the host context is not an Activity.
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  FloatGiftDetailView.getHostContext(this.detailView).startActivity(intent);
              }

              CommonUtility.showToast(FloatGiftDetailView.getHostContext(this.detailView), data.getHead().getMsg());
          }
      }

      // Runs after all handling above, on every result.
      super.onPost(ok, data, error);
  }
}
