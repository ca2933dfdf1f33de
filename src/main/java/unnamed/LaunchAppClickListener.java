/*
 * Click handler that opens the detail screen's game through the launch intent that the package
 * manager returns for its package.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.GiftDetailActivity;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 启动
 */
public class LaunchAppClickListener implements View.OnClickListener {
    final GiftDetailActivity activity;

    public LaunchAppClickListener(GiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent appIntent = activity.getPackageManager()
                    .getLaunchIntentForPackage(activity.getGamePackage());
            // Any exception from the lookup or the start is caught; the screen's status and
            // progress are then reset to 0 and a failure toast shows.
            activity.startActivity(appIntent);
        } catch (Exception e) {
            // 启动失败
            GiftDetailActivity.setDownloadStatus(activity, 0);
            GiftDetailActivity.updateProgress(activity, 0L, 0L, 0L);
            CommonUtility
                    .showToast(activity, activity.getString(R.string.game_apen_fail));
        }
    }

}
