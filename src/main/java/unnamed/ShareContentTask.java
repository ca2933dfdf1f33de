/*
 * Stores share texts sent by the server for MainActivity, then runs the parent onPost. On status
 * 200, each share message in the body is written to preferences under the key "shareType" followed
 * by its share type, with its share content as the value; for example, share type 2 goes to key
 * shareType2. A later message with the same type overwrites an earlier one.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.MainActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.task.ShareContentRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class ShareContentTask extends ShareContentRequestTask {

	final MainActivity activity;

	public ShareContentTask(MainActivity activity, Context context,
			View refresh, boolean enableCancel) {
		super(context, refresh, enableCancel);
		this.activity = activity;
	}

	@Override
	public void onPost(boolean result, Data<ShareContentRespBody> data,
			String errMsg) {
		if (result) {
			if (200 == data.getHead().getSt()) {
				if (data.getBody().getShareMessages() != null
						&& data.getBody().getShareMessages().size() > 0) {
					for (int i = 0; i < data.getBody().getShareMessages()
							.size(); i++) {
						PreferenceUtils.setStringValue("shareType"
								+ data.getBody().getShareMessages().get(i).getShareType(), data.getBody().getShareMessages().get(i).getShareContent());
					}
				}

			}
		}
		super.onPost(result, data, errMsg);
	}

}
