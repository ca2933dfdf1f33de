/*
 * Caches the icon, title, size text and checkbox of one float ball manager row; the check and
 * select-all listeners read the checkbox from here.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.FloatManagerAdapter;

/**
 * 悬浮球管理页面缓存
 */
public class FloatManagerViewHolder {
	
	final FloatManagerAdapter adapter;
	
	public FloatManagerViewHolder(FloatManagerAdapter adapter) {
		this.adapter = adapter;
	}
	public ImageView iconView;
	public TextView titleView;
	public TextView sizeView;
	public CheckBox checkBox;
}
