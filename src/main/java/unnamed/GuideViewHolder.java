/*
 * Holds the update word, title and time views of one GuideListAdapter row.
 */
package unnamed;

import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.GuideListAdapter;

public class GuideViewHolder {

	final GuideListAdapter adapter;
	public TextView updateWordView;
	public TextView titleView;
	public TextView timeView;
	public GuideViewHolder(GuideListAdapter adapter) {
		this.adapter = adapter;
	}
}
