/*
 * Caches the two text views and two icons of one row in the column adapter, so the row's views are
 * looked up once and then reused.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.ColumnAdapter;

/**
 * 攻略分类页板块缓存
 */
public class ColumnViewHolder {
	final ColumnAdapter adapter;
	
	public ColumnViewHolder(ColumnAdapter adapter) {
		this.adapter = adapter;
	}
	public TextView nameView;
	public TextView infoView;
	public ImageView leftIcon;
	public ImageView rightIcon;
}
