/*
 * Handles the result of a category request for a GameAreaActivity. The base onPost runs first, and
 * the rest runs only while GameAreaActivity.isLoading reports false. Status 200 stores the body's
 * categories in the activity and shows them. Any other status shows the head message as a toast.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GameAreaActivity;
import com.fenvelio.gamestrategy.bean.CategoryRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.GameCategoryRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class GameAreaCategoryTask extends GameCategoryRequestTask
{
  final GameAreaActivity activity;

  public GameAreaCategoryTask(GameAreaActivity activity, Context context, View view, boolean canceledWhenBack)
  {
    super(context, view, canceledWhenBack);
    this.activity = activity;
  }

  @Override
  public void onPost(boolean ok, Data<CategoryRespBody> data, String error)
  {
    // Runs on every result, before the isLoading check.
    super.onPost(ok, data, error);

    // Once the tab has been left, everything below is skipped, including updateEmptyView.
    if (!GameAreaActivity.isLoading(this.activity))
    {
      if (ok){
    	  // Assumes data and its head are non-null whenever ok is true.
    	  if (200 == data.getHead().getSt())
	      {
	        GameAreaActivity.setCategories(this.activity, data.getBody().getCategories());
	        GameAreaActivity.showCategories(this.activity);
	      }
	      else
	      {
	        if (901 == data.getHead().getSt())
	        {
	          // Status 901 empties the saved session value and clears hasLogin, then falls through
	          // to the same toast as other failures.
	          PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
	          PreferenceUtils.setBooleanValue("hasLogin", false);
	        }
	
	        CommonUtility.showToast(this.activity.getActivity(), data.getHead().getMsg());
	      }
    	  
    }


      // The empty view is set for any result, ok or not, while the tab is still shown.
      this.activity.updateEmptyView();
    }

  }
}
