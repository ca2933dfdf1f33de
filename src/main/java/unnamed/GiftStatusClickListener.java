/*
 * Reacts to a tap on a gift row's status box. It reads the current pack status at that position
 * and, for statuses 3 and 4 only, records fixed index and id entries and asks the adapter to
 * handle the gift code.
 */
package unnamed;

import android.view.View;

import com.fenvelio.gamestrategy.adapter.GiftMianAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;

/**
 * 礼包列表状态框的监听器
 */
public class GiftStatusClickListener implements View.OnClickListener {
	final GiftMianAdapter adapter;
	private int position;
	
	public GiftStatusClickListener(GiftMianAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The status is read at click time, so a pack replaced after binding is judged by its new
		// status.
		switch (GiftMianAdapter.getPacks(adapter).get(position).getStatus()) {
		case 3:
			GlobalApplication.indexMap.put(4, 16);
			GlobalApplication.idMap.put(4, 16);
			// Status 3 passes 1 to handleGiftCode and status 4 passes 0. Any other status does
			// nothing.
			adapter.handleGiftCode(position, 1);
			break;
		case 4:
			GlobalApplication.indexMap.put(4, 16);
			GlobalApplication.idMap.put(4, 16);
			adapter.handleGiftCode(position, 0);
			break;
		}
	}
}
