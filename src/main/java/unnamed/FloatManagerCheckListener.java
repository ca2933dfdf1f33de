/*
 * Saves the float ball switch of one installed package when its row is clicked. The holder's
 * checkbox state after the click is written to GlobalApplication.switchMap and to preferences,
 * both under the package name. The in-memory map and the stored value therefore hold the same
 * value after each click.
 */
package unnamed;

import android.view.View;

import com.fenvelio.gamestrategy.adapter.FloatManagerAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 悬浮球管理页面单独item点击监听器
 */
public class FloatManagerCheckListener implements View.OnClickListener {
	
	final FloatManagerAdapter adapter;
	final FloatManagerViewHolder holder;
	final InstalledPkgs pkg;
	
	public FloatManagerCheckListener(FloatManagerAdapter adapter, FloatManagerViewHolder holder, InstalledPkgs pkg) {
		this.adapter = adapter;
		this.holder = holder;
		this.pkg = pkg;
	}

	@Override
	public void onClick(View view) {
		if (holder.checkBox.isChecked()) {
			GlobalApplication.switchMap.put(pkg.getPkg(), true);
			PreferenceUtils.setBooleanValue(pkg.getPkg(), true);
		} else {
			GlobalApplication.switchMap.put(pkg.getPkg(), false);
			PreferenceUtils.setBooleanValue(pkg.getPkg(), false);
		}
	}

}
