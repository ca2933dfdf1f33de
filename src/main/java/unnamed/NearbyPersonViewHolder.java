/*
 * Holds one nearby-person row's text and image views and the adapter it was made with; the view
 * fields stay null until they are assigned.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.NearbyPersonListAdapter;

public class NearbyPersonViewHolder {

	final NearbyPersonListAdapter adapter;
	public TextView nameView;
	public TextView loginNameView;
	public TextView distanceView;
	public ImageView logoView;
	public ImageView sexView;
	public ImageView arrowView;
	public NearbyPersonViewHolder(NearbyPersonListAdapter adapter) {
		this.adapter = adapter;
	}
}
