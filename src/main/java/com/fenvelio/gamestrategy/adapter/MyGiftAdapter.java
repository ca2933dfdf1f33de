/*
 * Lists the user's gift packs, each row showing game and pack name, end date, remaining and total
 * count, the pack code in an edit field, a copy button and a select box. Selection does not live
 * in the adapter: bindView reads the static MyGiftActivity.isEditMode and
 * MyGiftActivity.selectedPacks, keyed by pack id as a string, on every bind, so a redraw of the
 * list shows their current state. updateDeleteButton writes the selected count onto the delete
 * button given to the constructor and reports the row count back to the activity. The copy button
 * and select box each get a listener that holds the pack itself, not the row position.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.MyGiftActivity;
import com.fenvelio.gamestrategy.bean.Pack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.GiftCodeCopyListener;
import unnamed.PackCheckedChangeListener;
import unnamed.PackViewHolder;

public class MyGiftAdapter extends BaseAdapter {

    private Context context;
    private List<Pack> packs;
    Pack pack = null;
    private Button deleteButton;

    /**
     * One formatter is built in the constructor and reused for every row, giving dates such as
     * 2/07/15 style "yyyy/MM/dd" output.
     */
    private SimpleDateFormat dateFormat;

    public MyGiftAdapter(Context context, List<Pack> packs, Button deleteButton) {
        this.context = context;
        this.packs = packs;
        this.deleteButton = deleteButton;

        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    }

    @Override
    public int getCount() {
        return packs != null && packs.size() > 0 ? packs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return packs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackViewHolder holder = null;
        if (null == convertView) {
            holder = new PackViewHolder(this);
            convertView = View.inflate(context, R.layout.my_gift_list_item, null);
            holder.setNameView((TextView) convertView.findViewById(R.id.app_name));
            holder.setEndTimeView((TextView) convertView.findViewById(R.id.app_desc));
            holder.leftNumView = (TextView) convertView.findViewById(R.id.left_num_tv);
            holder.codeEdit = (EditText) convertView.findViewById(R.id.code_et);
            holder.copyButton = (Button) convertView.findViewById(R.id.copy_btn);
            convertView.setTag(holder);
            holder.selectBox = (CheckBox) convertView.findViewById(R.id.select_cb);
            convertView.setTag(holder);
        } else {
            holder = (PackViewHolder) convertView.getTag();
        }
        bindView(holder, packs.get(position), position, parent);
        return convertView;
    }

    private void bindView(PackViewHolder holder, Pack pack, int position, ViewGroup parent) {
        // Game name and pack name are joined with a hyphen, so "Game" and "Pack" show as
        // "Game-Pack".
        holder.getNameView().setText(pack.getGameName() + "-" + pack.getName());

        // The end time goes straight into Date, so it is read as milliseconds, unlike the
        // second-based times in the other adapters; the formatted date fills the end_time format
        // string.
        holder.getEndTimeView().setText(
                String.format(context.getString(R.string.end_time),
                        dateFormat.format(new Date(pack.getEndtime()))));

        // For 3 left of 10 the text "3/10" is put into the lef_num format string.
        holder.leftNumView.setText(
                String.format(context.getString(R.string.lef_num),
                        pack.getRemainnum() + "/" + pack.getPacknum()));

        holder.codeEdit.setText(pack.getPackcode());

        // The copy listener is rebuilt on each bind so it holds the pack now shown, not the one
        // the recycled row last displayed.
        holder.copyButton.setOnClickListener(new GiftCodeCopyListener(this, pack));

        // A fresh listener on every bind ties the box to the pack now shown in this row; it is set
        // before the check below, so the previous pack's listener does not see that change.
        holder.selectBox.setOnCheckedChangeListener(new PackCheckedChangeListener(this, pack));

        // the check box is only shown while the gift list is being edited
        if (MyGiftActivity.isEditMode) {
            holder.selectBox.setVisibility(View.VISIBLE);
            // The id is turned into a string key, so pack id 42 is looked up as "42"; the check is
            // set both ways so a recycled box never keeps the last row's state.
            if (MyGiftActivity.selectedPacks.containsKey(pack.getId() + "")) {
                holder.selectBox.setChecked(true);
            } else {
                holder.selectBox.setChecked(false);
            }
        } else {
            // Outside edit mode the box is only hidden; its checked state is left as it was.
            holder.selectBox.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty selection map shows a count of zero, and two selected packs show the delete
     * string followed by " (2)". The context is cast to MyGiftActivity, so this throws
     * ClassCastException if the adapter was built with another context.
     */
    public void updateDeleteButton() {
        if (MyGiftActivity.selectedPacks != null && MyGiftActivity.selectedPacks.size() > 0) {
            deleteButton.setText(context.getString(R.string.delete) + " (" + MyGiftActivity.selectedPacks.size() + ")");
        } else {
            deleteButton.setText(context.getString(R.string.delete) + " (0)");
        }
        ((MyGiftActivity) context).onPackCountChanged(getCount());
    }

    public Context getContext() {
        return context;
    }
}
