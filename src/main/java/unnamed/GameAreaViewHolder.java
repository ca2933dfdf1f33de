/*
 * Holds one game-area row's title, subtitle and icon views for the GameAreaAdapter that created
 * it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.GameAreaAdapter;

public class GameAreaViewHolder {

	final GameAreaAdapter adapter;
	public TextView titleView;
	public TextView subtitleView;
	public ImageView iconView;
	public GameAreaViewHolder(GameAreaAdapter adapter) {
		this.adapter = adapter;
	}
}
