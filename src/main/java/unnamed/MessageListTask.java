/*
 * Handles a page of float messages for a FloatMessageListView. It hides the loading view on every
 * result. On status 200 it appends the messages to the view's list, or sets them if there is no
 * list yet. It then saves this page locally and shows the list. Other statuses toast the head
 * message, clearing the login state on 901, and the empty view is refreshed at the end.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FloatMessageRespBody;
import com.fenvelio.gamestrategy.constom.FloatMessageListView;
import com.fenvelio.gamestrategy.task.FloatMessageRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class MessageListTask extends FloatMessageRequestTask
{
	final FloatMessageListView listView;

	public MessageListTask(FloatMessageListView listView, Context context, View view, boolean needShowErrorWindow)
	{
		super(context, view, needShowErrorWindow);
		this.listView = listView;
	}

	@Override
	public void onPost(boolean ok, Data<FloatMessageRespBody> data, String error)
	{
		super.onPost(ok, data, error);
		// Hidden before the ok check, so a failed request also ends the loading indicator.
		FloatMessageListView.getLoadingView(listView).setVisibility(View.GONE);
		if (ok)
		{
			if (200 == data.getHead().getSt())
			{
				// Appending keeps earlier pages; setting is used only when no list exists yet.
				if (FloatMessageListView.getMessages(listView) != null)
				{
					FloatMessageListView.getMessages(listView).addAll(data.getBody().getMessages());
				}
				else
				{
					FloatMessageListView.setMessages(listView, data.getBody().getMessages());
				}

				// Saves only this response's messages, not the merged list.
				LocalMessageDao.getInstance().saveMessages(data.getBody().getMessages());

				FloatMessageListView.showMessages(listView);
			}
			else
			{

				if (901 == data.getHead().getSt())
				{

					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(FloatMessageListView.getViewContext(listView), data.getHead().getMsg());
			}
		}

		// Refreshed for every result, after any list change.
		this.listView.refreshEmptyView();
	}
}
