/*
 * Caches the views of one row in the downloading list. Icon, title, size, progress bar and
 * checkbox are private and are reached only through static get and set methods that take the
 * holder as their first argument. Each setter stores the view and returns it, so a lookup can be
 * assigned and used in one expression. The logo and speed views are plain public fields with no
 * accessors.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.DownloadingAdapter;

/**
 * 下载中页面列表项缓存
 */
public class DownloadingViewHolder {
	
	final DownloadingAdapter adapter;
	
	public DownloadingViewHolder(DownloadingAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * DownloadingClickListener reads the checkbox through this method to choose between starting
	 * and pausing a task.
	 */
	public static CheckBox getCheckBox(DownloadingViewHolder viewHolder) {
		return viewHolder.checkBox;
	}
	
	public static CheckBox setCheckBox(DownloadingViewHolder viewHolder, CheckBox checkBox) {
		viewHolder.checkBox = checkBox;
		return checkBox;
	}

	public static ImageView setIconView(DownloadingViewHolder viewHolder, ImageView iconView) {
		viewHolder.iconView = iconView;
		return iconView;
	}

	public ImageView logoView;
	
	public static ProgressBar setProgressBar(DownloadingViewHolder viewHolder, ProgressBar progressBar) {
		viewHolder.progressBar = progressBar;
		return progressBar;
	}

	public static TextView setTitleView(DownloadingViewHolder viewHolder, TextView titleView) {
		viewHolder.titleView = titleView;
		return titleView;
	}

	public static ProgressBar getProgressBar(DownloadingViewHolder viewHolder) {
		return viewHolder.progressBar;
	}

	public TextView speedView;

	public static TextView setSizeView(DownloadingViewHolder viewHolder, TextView sizeView) {
		viewHolder.sizeView = sizeView;
		return sizeView;
	}

	public static TextView getTitleView(DownloadingViewHolder viewHolder) {
		return viewHolder.titleView;
	}

	public static TextView getSizeView(DownloadingViewHolder viewHolder) {
		return viewHolder.sizeView;
	}

	public static ImageView getIconView(DownloadingViewHolder viewHolder) {
		return viewHolder.iconView;
	}
	/**
	 * These fields stay null until the matching static setter runs, and their getters return null
	 * before then.
	 */
	private ImageView iconView;
    private TextView titleView;
    private TextView sizeView;
    private ProgressBar progressBar;    
    private CheckBox checkBox;
}
