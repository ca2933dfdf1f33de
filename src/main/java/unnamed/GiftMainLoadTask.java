/*
 * Gift-pack list request for GiftMainActivity that feeds the response into the activity's paging
 * state. After the base onPost runs, a status-200 response shows the packs and records whether
 * more pages exist; any other status shows the server message as a toast. onLoadComplete is called
 * on every path, including failure.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GiftMainActivity;
import com.fenvelio.gamestrategy.bean.AllPackRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.GiftMainRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class GiftMainLoadTask extends GiftMainRequestTask {
    final GiftMainActivity activity;
    final boolean forceReload;

    public GiftMainLoadTask(GiftMainActivity activity, Context context, View progress, boolean manual, String gid, int page, boolean forceReload) {
        super(context, progress, manual, gid, page);
        this.activity = activity;
        this.forceReload = forceReload;
    }

    @Override
    public void onPost(boolean success, Data<AllPackRespBody> result, String message) {
        super.onPost(success, result, message);
        // The result is read only when success is true; otherwise just the completion callback below
        // runs.
        if (success) {
            if (200 == result.getHead().getSt()) {
                GiftMainActivity.showPacks(activity, result.getBody().getPacks(), forceReload);
                // A page with fewer than 40 packs is taken as the last. For example, 25 packs set
                // hasMore to false and the load-more state to 1, while 40 or more, or a null list,
                // set hasMore to true and advance the page.
                if (result.getBody().getPacks() != null && result.getBody().getPacks().size() < 40) {
                    GiftMainActivity.setHasMore(activity, false);
                    GiftMainActivity.setLoadMoreState(activity, 1);
                } else {
                    GiftMainActivity.setHasMore(activity, true);
                    GiftMainActivity.increasePage(activity);
                }
            } else {
                // Status 901 also clears the stored session key and the hasLogin flag before the
                // toast shows.
                if (901 == result.getHead().getSt()) {
                    PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
                CommonUtility.showToast(activity.getActivity(), result.getHead().getMsg());
            }
        }
        activity.onLoadComplete();
    }
}
