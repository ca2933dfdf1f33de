/*
 * Fills the guess-you-like strategy view from a strategy request. After the base onPost, status
 * 200 writes the body's guides into installedPkgs and its open type into tag, then refreshes the
 * adapter. Other statuses toast the head message, and status 901 also clears the session value and
 * the login flag. The empty view is updated last, for any result.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.constom.FloatGuessYouLikeStrategy;
import com.fenvelio.gamestrategy.task.NewStrategyRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 您可能感兴趣的攻略
 */
public class GuessLikeStrategyTask extends NewStrategyRequestTask
{
  final FloatGuessYouLikeStrategy strategyView;

  public GuessLikeStrategyTask(FloatGuessYouLikeStrategy strategyView, Context context, View view,
      boolean canceledWhenBack, String id, int page)
  {
    super(context, view, canceledWhenBack, id, page);
    this.strategyView = strategyView;
  }

  @Override
  public void onPost(boolean ok,
      Data<NewGuideRespBody> data,
      String error)
  {
    // Runs first, before the view fields are touched.
    super.onPost(ok, data, error);
    if (ok)
    {
      if (200 == data.getHead().getSt())
      {
        // Both fields are set before refreshAdapter, which runs after them.
        this.strategyView.installedPkgs = data.getBody().getGuides();
        this.strategyView.tag = data.getBody().getDownOpenType();
        // Reads installedPkgs and tag as set just above.
        FloatGuessYouLikeStrategy.refreshAdapter(this.strategyView);
      }
      else
      {
        // The login state is cleared before the toast, so both happen on status 901.
        if (901 == data.getHead().getSt())
        {
          PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
          PreferenceUtils.setBooleanValue("hasLogin", false);
        }

        CommonUtility.showToast(FloatGuessYouLikeStrategy.contextOf(this.strategyView),
            data.getHead().getMsg());
      }
    }

    // Runs whether ok is true or false.
    this.strategyView.updateEmptyView();
  }
}
