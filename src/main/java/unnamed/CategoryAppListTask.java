/*
 * Handles the reply to a category app list request on behalf of a CategoryAppListActivity. When
 * the reply succeeds with status 200, it writes the games, the download-open type and the append
 * flag into the activity. It then decides from the page size whether more pages follow. Status 901
 * clears the stored session. Every call ends by telling the activity that loading finished.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.CategoryAppListActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.NewStrategyRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 分类应用列表获取异步任务
 */
public class CategoryAppListTask  extends NewStrategyRequestTask {
	final CategoryAppListActivity activity;
	/**
	 * Copied to the activity on status 200, so it can tell a replacement page from an appended
	 * one.
	 */
	final boolean append;
	
	public CategoryAppListTask(CategoryAppListActivity activity, Context context,
			View mask, boolean showMask, String categoryId, int page, boolean append) {
		super(context, mask, showMask, categoryId, page);
		this.activity = activity;
		this.append = append;
	}

	@Override
	public void onPost(boolean success, Data<NewGuideRespBody> result, String errMsg) {
		// The base handling runs first, before any activity state changes.
		super.onPost(success, result, errMsg);
		if(success) {
			if(200 == result.getHead().getSt()) {
				CategoryAppListActivity.setGames(activity, result.getBody().getGames());
				CategoryAppListActivity.setDownOpenType(activity, result.getBody().getDownOpenType());
				CategoryAppListActivity.setAppend(activity, append);
				// A page of fewer than 40 games ends paging: 25 games gives hasMore false and load
				// state 1, while 40 games gives hasMore true and advances the page. A null list
				// also takes the else branch.
				if (CategoryAppListActivity.getGames(activity) != null && CategoryAppListActivity.getGames(activity).size() < 40) {
					CategoryAppListActivity.setHasMore(activity, false);
					CategoryAppListActivity.setLoadState(activity, 1);
				} else {
					CategoryAppListActivity.setHasMore(activity, true);
					CategoryAppListActivity.increasePage(activity);
				}
			} else if (901 == result.getHead().getSt()) {
				// Status 901 empties the saved session value and marks the user as logged out.
				PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
				PreferenceUtils.setBooleanValue("hasLogin", false);
			}
			// This check is separate from the one above, so status 901 and any other non-200
			// status also show the server message.
			if(200 != result.getHead().getSt()) {
				CommonUtility.showToast(activity, result.getHead().getMsg());
			}
		}
		// Runs whether or not the request succeeded, so the activity's loading state is always
		// closed.
		activity.onLoadFinished();
	}
	
}
