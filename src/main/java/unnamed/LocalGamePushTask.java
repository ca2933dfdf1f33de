/*
 * Push request for LocalGameActivity that stores the topics it receives and then starts
 * MqttService. Topics from a successful status-200 response are joined with "$" and saved under
 * pushTopics. The service is started whatever the outcome, and the base onPost runs last.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fenvelio.gamestrategy.activity.LocalGameActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.PushRespBody;
import com.fenvelio.gamestrategy.service.MqttService;
import com.fenvelio.gamestrategy.task.PushRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class LocalGamePushTask extends PushRequestTask {
    final LocalGameActivity activity;

    public LocalGamePushTask(LocalGameActivity activity, Context context, View progress, boolean manual) {
        super(context, progress, manual);
        this.activity = activity;
    }

    @Override
    public void onPost(boolean success, Data<PushRespBody> result, String message) {
        String topicStr = "";
        if (success && 200 == result.getHead().getSt()) {
            PushRespBody body = result.getBody();
            if (null != body && null != body.getTopics() && body.getTopics().size() > 0) {
                for (int i = 0; i < body.getTopics().size(); i++) {
                    topicStr += body.getTopics().get(i) + "$";
                }
            }
        }
        if (!TextUtils.isEmpty(topicStr)) {
            // The trailing "$" is cut before saving, so topics a and b build "a$b$" and store
            // "a$b"; when there are no topics, the stored value is left unchanged.
            PreferenceUtils.setStringValue("pushTopics", topicStr.substring(0, topicStr.length() - 1));
        }
        // The service is started even when the request failed or returned no topics.
        activity.getActivity().startService(new Intent(activity.getActivity(), MqttService.class));
        super.onPost(success, result, message);
    }
}
