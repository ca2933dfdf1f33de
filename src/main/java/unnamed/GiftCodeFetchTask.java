/*
 * Handles the reply to a gift-code request made from a GiftMianAdapter row. On status 200 it
 * replaces the row's pack with the first pack returned. It finds the game's package by reverse
 * lookup in GlobalApplication.prefMap. It then either copies the code, when the adapter is in
 * window mode, or shows a code dialog. Status 901 clears the session, and status 511 sends the
 * user to LoginActivity. Every non-200 status also shows the server message.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.LoginActivity;
import com.fenvelio.gamestrategy.adapter.GiftMianAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GetGiftCodeBody;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.task.GetGiftCodeRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 获取礼包激活码的异步任务
 */
public class GiftCodeFetchTask extends GetGiftCodeRequestTask {
	/**
	 * Both the pack list being updated and the loading view being hidden belong to this adapter.
	 */
	final GiftMianAdapter adapter;
	final int position;
	final Pack pack;
	final int rowIndex;
	
	public GiftCodeFetchTask(GiftMianAdapter adapter, Context context, View mask,
			boolean showMask, String gameid, int packid, int position, Pack pack, int rowIndex) {
		super(context, mask, showMask, gameid, packid);
		this.adapter = adapter;
		this.position = position;
		this.pack = pack;
		this.rowIndex = rowIndex;
	}

	@SuppressLint("NewApi")
	@Override
	public void onPost(boolean success, Data<GetGiftCodeBody> result, String errMsg) {
		// Hidden before anything else, even when the request failed.
		GiftMianAdapter.getLoadingView(adapter).setVisibility(View.GONE);
		// Starts as an empty string, so the dialog below gets "" when no prefMap entry matches the
		// pack's game id.
		String switchName = "";
		if (success) {
			if (200 == result.getHead().getSt()) {
				// The row is only replaced when a non-empty pack list came back; otherwise the old
				// pack stays in place.
				if (result.getBody() != null
						&& result.getBody().getPacks() != null
						&& result.getBody().getPacks().size() > 0) {
					// Only the first returned pack is used, stored at the row's position in the
					// adapter's list.
					GiftMianAdapter.getPacks(adapter).set(position, result.getBody().getPacks().get(0));
				}
				// The first prefMap key whose value equals the pack's game id becomes the package
				// name handed to the dialog.
				Iterator<Entry<String, String>> iter = GlobalApplication.prefMap.entrySet().iterator();
				while (iter.hasNext()) {
		            Entry<String, String> entry = iter.next();
		            // 取出key/value对
		            if(pack.getGameid().equals(entry.getValue())) {
		            	switchName = entry.getKey();
		            	break;
		            }
		        }
				// 没有body时没有礼包码可复制或显示
				if (result.getBody() != null && GiftMianAdapter.isInWindow(adapter)) {
					// In window mode the code is copied at once and confirmed by a toast instead
					// of a dialog.
					CommonUtility.setClipBoard(GiftMianAdapter.getContext(adapter), result.getBody().getPackcode());
					CommonUtility.showToast(GiftMianAdapter.getContext(adapter), GiftMianAdapter.getContext(adapter).getString(R.string.code_has_already_copy));
				} else if (result.getBody() != null) {
					// The dialog receives the row index, the found package name, the pack id as
					// text and the returned code.
					GiftMianAdapter.showCodeDialog(GiftMianAdapter.getContext(adapter), rowIndex, switchName, pack.getId()+"", result.getBody().getPackcode(), false);
				}
				// Refreshes the list after any 200 reply, whether or not a pack was replaced.
				adapter.notifyDataSetChanged();
			} else if (901 == result.getHead().getSt()) {
				PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
				PreferenceUtils.setBooleanValue("hasLogin", false);
			}
			// A separate if, not an else branch: status 511 marks the user as logged out and opens
			// the login screen.
			if (511 == result.getHead().getSt()) {
				PreferenceUtils.setBooleanValue("hasLogin", false);
				Intent intent = new Intent();
				intent.setClass(GiftMianAdapter.getContext(adapter), LoginActivity.class);
				// With an activity, request code 100 brings the login result back to that
				// activity.
				if (GiftMianAdapter.getActivity(adapter) != null) {
					GiftMianAdapter.getActivity(adapter).startActivityForResult(intent, 100);
				} else {
					// Without an activity the login screen starts from a plain Context, which
					// needs FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					GiftMianAdapter.getContext(adapter).startActivity(intent);
				}
			}
			// Statuses 901 and 511 also reach this toast.
			if (result.getHead().getSt() != 200) {
				CommonUtility.showToast(GiftMianAdapter.getContext(adapter), result.getHead().getMsg());
			}
		}
		// The base onPost runs after all of the above.
		super.onPost(success, result, errMsg);
	}
}
