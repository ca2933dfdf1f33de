/*
 * Holds the icon, title, action button and checkbox of one row in the completed downloads list, so
 * the adapter can rebind them without searching the view tree again.
 */
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.DownloadCompletedAdapter;

/**
 * 下载完成页面缓存
 */
public class DownloadCompletedViewHolder {
	
	final DownloadCompletedAdapter adapter;
	
	public DownloadCompletedViewHolder(DownloadCompletedAdapter adapter) {
		this.adapter = adapter;
	}
	public ImageView iconView;
    public TextView titleView;
    public Button actionButton;
    public CheckBox checkBox;
}
