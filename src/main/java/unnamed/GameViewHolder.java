/*
 * Holds the name, icon, rating, download count, tag, arrow, layout, status and action views of one
 * GameAdapter row, so a listener can refresh that row later.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.GameAdapter;

public class GameViewHolder {

	/**
	 * Kept with the holder but never read in this class.
	 */
	final GameAdapter adapter;
	public TextView nameView;
	public ImageView iconView;
	public RatingBar ratingBar;
	public TextView downloadCountView;
	public ImageView tagView;
	public ImageView arrowView;
	public RelativeLayout layout;
	public TextView statusView;
	public TextView actionView;
	public GameViewHolder(GameAdapter adapter) {
		this.adapter = adapter;
	}
}
