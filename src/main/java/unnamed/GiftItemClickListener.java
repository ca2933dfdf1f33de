/*
 * Opens the detail view for the gift pack at a fixed list position. In window mode it stores the
 * pack in MyWindowManager.pack and builds a gift-detail big window. Otherwise it starts
 * GiftDetailActivity with the pack as an extra, for a result. Each branch records a different
 * GlobalApplication map entry.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GiftDetailActivity;
import com.fenvelio.gamestrategy.adapter.GiftMianAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.MyWindowManager;

/**
 * 礼包每一行的监听器
 */
public class GiftItemClickListener implements View.OnClickListener {
	final GiftMianAdapter adapter;
	final int position;
	
	public GiftItemClickListener(GiftMianAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// In window mode no Intent is built; the pack is passed through a static field instead.
		if (GiftMianAdapter.isInWindow(adapter)) {
			GlobalApplication.indexMap.put(4, 15);
			// Set before createBigWindow, which takes no pack argument of its own.
			MyWindowManager.pack = GiftMianAdapter.getPacks(adapter).get(position);
			MyWindowManager.createBigWindow(GiftMianAdapter.getContext(adapter), GiftMianAdapter.getWindowTag(adapter), "", "", "", "", null, MyWindowManager.GIFT_DETAIL_VIEW, true);
		} else {
			Intent intent = new Intent();
			intent.putExtra("pack", GiftMianAdapter.getPacks(adapter).get(position));
			intent.setClass(GiftMianAdapter.getContext(adapter), GiftDetailActivity.class);
			// Request code 200 routes the detail screen's result back to the adapter's activity.
			GiftMianAdapter.getActivity(adapter).startActivityForResult(intent, 200);
			GlobalApplication.idMap.put(4, 15);
		}
	}
}
