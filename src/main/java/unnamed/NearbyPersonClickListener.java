package unnamed;

import android.view.View;

import com.fenvelio.gamestrategy.adapter.NearbyPersonListAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.NearbyWindowManager;

/**
 * 附近的人每一项的监听器: 打开该玩家的资料页
 */
public class NearbyPersonClickListener implements View.OnClickListener {
	final NearbyPersonListAdapter adapter;
	final int position;

	public NearbyPersonClickListener(NearbyPersonListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The data view is keyed by the foreground game, which the monitor keeps in topPackageName,
		// so its close button brings back that game's small window.
		NearbyWindowManager.createBigWindow(adapter.getContext(), GlobalApplication.topPackageName,
				adapter.getPersons().get(position), NearbyWindowManager.CHILD_FLOAT_VIEW, true);
	}
}
