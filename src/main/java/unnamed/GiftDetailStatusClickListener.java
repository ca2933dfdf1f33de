/*
 * Forwards a click on the gift detail status to GiftDetailActivity and chooses the argument for
 * handleGiftAction from the current gift pack's status.
 */
package unnamed;

import android.view.View;

import com.fenvelio.gamestrategy.activity.GiftDetailActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;

public class GiftDetailStatusClickListener implements View.OnClickListener {
    final GiftDetailActivity activity;

    public GiftDetailStatusClickListener(GiftDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Only statuses 3 and 4 react; both record 18 under key 5 first, then status 3 passes 1
        // and status 4 passes 0.
        switch (GiftDetailActivity.getGiftPack(activity).getStatus()) {
            case 3:
                GlobalApplication.idMap.put(5, 18);
                activity.handleGiftAction(1);
                break;
            case 4:
                GlobalApplication.idMap.put(5, 18);
                activity.handleGiftAction(0);
                break;
            // Every other status does nothing, so idMap is not changed.
            default:
                break;
        }
    }
}
