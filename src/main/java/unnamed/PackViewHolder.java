/*
 * Holds one gift row's views and the adapter it was made with. The name and end-time views are
 * reached through getters and setters, the others are public fields. All of them stay null until
 * set.
 */
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelio.gamestrategy.adapter.MyGiftAdapter;

/**
 * 我的礼包一行的控件
 */
public class PackViewHolder {

	final MyGiftAdapter adapter;
	private TextView nameView;
	private TextView endTimeView;
	public TextView leftNumView;
	public EditText codeEdit;
	public Button copyButton;
	public CheckBox selectBox;

	public PackViewHolder(MyGiftAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView getNameView() {
		return nameView;
	}

	public void setNameView(TextView nameView) {
		this.nameView = nameView;
	}

	public TextView getEndTimeView() {
		return endTimeView;
	}

	public void setEndTimeView(TextView endTimeView) {
		this.endTimeView = endTimeView;
	}
}
