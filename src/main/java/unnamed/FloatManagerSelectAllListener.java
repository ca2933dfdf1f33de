/*
 * Turns the float ball switch on or off at once for every package in
 * GlobalApplication.downloadList, following the select-all checkbox in the holder. Each package
 * name gets the same value in switchMap and in preferences. The homePkg preference key is then set
 * to that value too.
 */
package unnamed;

import android.view.View;

import com.fenvelio.gamestrategy.adapter.FloatManagerAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 悬浮球管理页面全部开启按钮监听器
 */
public class FloatManagerSelectAllListener implements View.OnClickListener {

	final FloatManagerAdapter adapter;
	final FloatManagerViewHolder holder;
	
	public FloatManagerSelectAllListener(FloatManagerAdapter adapter, FloatManagerViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if (holder.checkBox.isChecked()) {
			for (int i=0;i<GlobalApplication.downloadList.size();i++) {
				GlobalApplication.switchMap.put(GlobalApplication.downloadList.get(i).getPkg(), true);
				PreferenceUtils.setBooleanValue(GlobalApplication.downloadList.get(i).getPkg(), true);
			}
			// homePkg is written outside the loop, so it changes even when the download list is
			// empty.
			PreferenceUtils.setBooleanValue("homePkg", true);
		} else {
			for (int i=0;i<GlobalApplication.downloadList.size();i++) {
				GlobalApplication.switchMap.put(GlobalApplication.downloadList.get(i).getPkg(), false);
				PreferenceUtils.setBooleanValue(GlobalApplication.downloadList.get(i).getPkg(), false);
			}
			PreferenceUtils.setBooleanValue("homePkg", false);
		}
	}

}
