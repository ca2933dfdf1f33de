/*
 * Copies a gift pack's code to the clipboard and then tries to launch the game the pack belongs
 * to. The package to launch is found by reverse lookup in GlobalApplication.prefMap: the first key
 * whose value equals the pack's game id. If the launch throws, the package is dropped from
 * GlobalApplication.switchMap and from the GameListDao store.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.MyGiftAdapter;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 复制按钮的监听器
 */
public class GiftCodeCopyListener implements View.OnClickListener {
	final MyGiftAdapter adapter;
	final Pack pack;
	
	public GiftCodeCopyListener(MyGiftAdapter adapter, Pack pack) {
		this.adapter = adapter;
		this.pack = pack;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The copy and its toast happen before any launch attempt, so the code is on the clipboard
		// even if launching fails.
		CommonUtility.setClipBoard(adapter.getContext(), pack.getPackcode().toString());
		CommonUtility.showToast(adapter.getContext(), adapter.getContext().getString(R.string.code_has_already_copy));
		String switchName = null;
		// prefMap is scanned from value to key. With several matching entries, the first one met
		// in iteration order wins.
		Iterator<Entry<String, String>> iter = GlobalApplication.prefMap.entrySet().iterator();
		while (iter.hasNext()) {
            Entry<String, String> entry = iter.next();
            // 取出key/value对
            if(pack.getGameid().equals(entry.getValue())) {
            	switchName = entry.getKey();
            	break;
            }
        }
		// Any exception from the launch lands here, and the package is then treated as no longer
		// present and removed from both records.
		try {
			Intent resolveIntent = adapter.getContext().getPackageManager()
					.getLaunchIntentForPackage(switchName);
			adapter.getContext().startActivity(resolveIntent);
		} catch (Exception e) {
			CommonUtility.showToast(adapter.getContext(), adapter.getContext().getString(R.string.open_fail));
			GlobalApplication.switchMap.remove(switchName);
			GameListDao.getInstance().deletePackage(switchName);
		}
	}
}
