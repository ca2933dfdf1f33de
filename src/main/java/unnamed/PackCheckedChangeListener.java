/*
 * Links one pack's checkbox to the static selection map that the gift screen shares.
 */
package unnamed;

import android.widget.CompoundButton;

import com.fenvelio.gamestrategy.activity.MyGiftActivity;
import com.fenvelio.gamestrategy.adapter.MyGiftAdapter;
import com.fenvelio.gamestrategy.bean.Pack;

/**
 * 编辑我的礼包时勾选框的监听器: 勾选的礼包按id记入MyGiftActivity.selectedPacks
 */
public class PackCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final MyGiftAdapter adapter;
	final Pack pack;

	public PackCheckedChangeListener(MyGiftAdapter adapter, Pack pack) {
		this.adapter = adapter;
		this.pack = pack;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The key is the id as text, so checking twice keeps a single entry and unchecking
			// removes it under the same key.
			MyGiftActivity.selectedPacks.put(pack.getId() + "", pack);
		} else {
			MyGiftActivity.selectedPacks.remove(pack.getId() + "");
		}
		// Runs after the map has changed, so the delete button always sees the updated selection.
		adapter.updateDeleteButton();
	}
}
