/*
 * Holds the time, title, content, icon and badge views of one MessageListAdapter row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.MessageListAdapter;

public class MessageViewHolder {

	final MessageListAdapter adapter;
	public TextView timeView;
	public TextView titleView;
	public TextView contentView;
	public ImageView iconView;
	public ImageView badgeView;
	public MessageViewHolder(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
