/*
 * Holds the views of one GiftMianAdapter row. The icon, name and status views are private and
 * reached through static get and set helpers.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.GiftMianAdapter;

public class GiftViewHolder {

	final GiftMianAdapter adapter;
	/**
	 * These three views are private and are read and written only through the static helpers
	 * below.
	 */
	private ImageView icon;
    private TextView name;
    private TextView status;
    public TextView titleView;
    public TextView priceView;
    public TextView timeView;
    public RelativeLayout layout;
	
	public GiftViewHolder(GiftMianAdapter adapter) {
		this.adapter = adapter;
	}
	/**
	 * Each setter returns the view it stored, so a call can store and use the view in one
	 * expression.
	 */
	public static ImageView setIcon(GiftViewHolder holder, ImageView icon) {
		holder.icon = icon;
		return icon;
	}
	public static ImageView getIcon(GiftViewHolder holder) {
		return holder.icon;
	}
	public static TextView setName(GiftViewHolder holder, TextView name) {
		holder.name = name;
		return name;
	}
	public static TextView getName(GiftViewHolder holder) {
		return holder.name;
	}
	public static TextView setStatus(GiftViewHolder holder, TextView status) {
		holder.status = status;
		return status;
	}
	public static TextView getStatus(GiftViewHolder holder) {
		return holder.status;
	}
}
