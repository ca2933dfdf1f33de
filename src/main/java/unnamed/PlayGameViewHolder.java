/*
 * Holder for one played-game row's name and logo views, tied to the adapter passed in.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.PersonPlayGameAdapter;

public class PlayGameViewHolder {

	final PersonPlayGameAdapter adapter;
	public TextView nameView;
	public ImageView logoView;
	public PlayGameViewHolder(PersonPlayGameAdapter adapter) {
		this.adapter = adapter;
	}
}
