package unnamed;

import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.GuideListAdapter;

public class GuideViewHolder {

	final GuideListAdapter adapter;
	public TextView titleView;
	public TextView dateView;
	public TextView countView;
	public GuideViewHolder(GuideListAdapter adapter) {
		this.adapter = adapter;
	}
}
