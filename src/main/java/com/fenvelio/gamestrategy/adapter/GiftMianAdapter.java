/*
 * Shows gift packs as list rows and starts fetching a gift code from a row's status button.
 * getView reuses rows through a holder. bindView then fills the icon, names, the remaining/total
 * count, the end date and a status-specific button, and attaches listeners that carry the row
 * position back into this adapter. handleGiftCode looks up the pack at that position and hands a
 * fetch task, with the adapter's loading view, to AsyncUtils. The static accessors let the
 * listener and task classes read the constructor's state, and the static showCodeDialog needs only
 * a context.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.GiftMainActivity;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.constom.FloatGiftListView;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.DialogDismissListener;
import unnamed.GiftCodeExchangeListener;
import unnamed.GiftCodeFetchTask;
import unnamed.GiftItemClickListener;
import unnamed.GiftStatusClickListener;
import unnamed.GiftViewHolder;
import unnamed.OpenAppClickListener;

/**
 * 礼包列表的适配器, 用于礼包页(GiftMainActivity)和浮框礼包列表(FloatGiftListView, inWindow为true, 无activity)。
 * 行点击打开礼包详情, 状态按钮领取(4)或淘号(3)礼包码。
 */
public class GiftMianAdapter extends BaseAdapter {

    private Context context;
    private GiftMainActivity activity;
    private List<Pack> packs;
    private boolean inWindow;
    private RelativeLayout loadingView;
    private String windowTag;
    private FloatGiftListView listView;

    /**
     * Formats each end time as four-digit year, month and day separated by slashes, in the
     * device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Only references are stored and nothing is copied, so changes to the packs list show up once
     * the list view redraws.
     */
    public GiftMianAdapter(Context context, GiftMainActivity activity, List<Pack> packs, boolean inWindow,
            RelativeLayout loadingView, String windowTag, FloatGiftListView listView) {
        this.context = context;
        this.activity = activity;
        this.packs = packs;
        this.inWindow = inWindow;
        this.loadingView = loadingView;
        this.windowTag = windowTag;
        this.listView = listView;
    }

    /* 供监听器与任务访问的静态方法 */
    public static Context getContext(GiftMianAdapter adapter) {
        return adapter.context;
    }

    public static GiftMainActivity getActivity(GiftMianAdapter adapter) {
        return adapter.activity;
    }

    public static List<Pack> getPacks(GiftMianAdapter adapter) {
        return adapter.packs;
    }

    public static boolean isInWindow(GiftMianAdapter adapter) {
        return adapter.inWindow;
    }

    public static RelativeLayout getLoadingView(GiftMianAdapter adapter) {
        return adapter.loadingView;
    }

    public static String getWindowTag(GiftMianAdapter adapter) {
        return adapter.windowTag;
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
        GiftViewHolder holder = null;
        // New rows get a holder filled with their views; reused rows read it back from the tag set
        // here.
        if (null == convertView) {
            holder = new GiftViewHolder(this);
            convertView = View.inflate(context, R.layout.gift_list_item, null);
            // Icon, name and status go through the holder's static setters, while the other views
            // are plain fields; bindView reads them back the same way.
            GiftViewHolder.setIcon(holder, (ImageView) convertView.findViewById(R.id.app_logo_im));
            GiftViewHolder.setName(holder, (TextView) convertView.findViewById(R.id.app_name));
            GiftViewHolder.setStatus(holder, (TextView) convertView.findViewById(R.id.open_btn));
            holder.titleView = (TextView) convertView.findViewById(R.id.app_desc);
            holder.priceView = (TextView) convertView.findViewById(R.id.left_num_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.app_time);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.gift_item_rl);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        // Binding runs for new and reused rows alike, so every view and listener is reset for the
        // pack now at this position.
        bindView(holder, packs.get(position), position);
        return convertView;
    }

    private void bindView(GiftViewHolder holder, Pack pack, int position) {
        ImageUtils.with(context).loadImage(pack.getLogoUrl(), GiftViewHolder.getIcon(holder), R.drawable.default_icon_bg);
        GiftViewHolder.getName(holder).setText(pack.getGameName());
        holder.titleView.setText(pack.getName());
        // Remaining and total are joined into one argument first, so a pack with 3 of 50 left
        // fills the template's slot with "3/50".
        holder.priceView.setText(String.format(context.getString(R.string.lef_num), pack.getRemainnum() + "/" + pack.getPacknum()));
        // endtime is in epoch milliseconds and goes straight into a Date before formatting.
        holder.timeView.setText(String.format(context.getString(R.string.end_time), dateFormat.format(new Date(pack.getEndtime()))));

        // 状态按钮同礼包详情: 1已领取, 2已过期, 3淘号, 4立即领取
        TextView status = GiftViewHolder.getStatus(holder);
        // A status outside 1 to 4 hits the default branch, which changes nothing, so a reused row
        // keeps its previous background and text.
        switch (pack.getStatus()) {
        case 1:
            status.setBackgroundResource(R.drawable.already_get_gift_normal);
            status.setText(context.getString(R.string.has_already_get));
            break;
        case 2:
            status.setBackgroundResource(R.drawable.already_get_gift_selector);
            status.setText(context.getString(R.string.is_out_of_date));
            break;
        case 3:
            status.setBackgroundResource(R.drawable.wash_gift_selector);
            status.setText(context.getString(R.string.wash_gift));
            break;
        case 4:
            status.setBackgroundResource(R.drawable.grab_gift_selector);
            status.setText(context.getString(R.string.get_gift));
            break;
        default:
            break;
        }
        // Listeners are created anew on each bind so the position they hold matches the pack now
        // shown, not the one the reused row showed before.
        status.setOnClickListener(new GiftStatusClickListener(this, position));
        holder.layout.setOnClickListener(new GiftItemClickListener(this, position));
    }

    /** 领取(type 0)或淘号(type 1)第position个礼包的礼包码 */
    public void handleGiftCode(int position, int type) {
        // position must be a valid index into packs. The pack's int id is sent as text, e.g. 57
        // becomes "57".
        Pack pack = packs.get(position);
        // The task gets the adapter, the context, the loading view, the flag false, the id text,
        // type twice, the position and the pack, and it is handed to AsyncUtils.execute rather
        // than run inline.
        AsyncUtils.execute(new GiftCodeFetchTask(this, context, loadingView, false, pack.getId() + "", type, position, pack, type));
    }

    /**
     * 显示礼包码的对话框: 打开游戏(packageName), 换一个码(同type再请求, 礼包详情页vip为true), 关闭。
     * context须是Activity。
     */
    public static void showCodeDialog(Context context, int type, String packageName, String packId, String code, boolean vip) {
        View view = View.inflate(context, R.layout.gift_code_dialog, null);
        Dialog dialog = new Dialog(context, R.style.commonDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 80 percent of the screen width, truncated to int: on a 1080-pixel
        // screen, 1080 * 0.8 = 864 pixels.
        lp.width = (int) (MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenWidth() * 0.8);
        window.setAttributes(lp);

        EditText codeEdit = (EditText) view.findViewById(R.id.code_et);
        // The same EditText is handed to the exchange listener, together with vip, the pack id and
        // the type.
        codeEdit.setText(code);
        ((Button) view.findViewById(R.id.open_game_bt)).setOnClickListener(new OpenAppClickListener(context, packageName));
        ((Button) view.findViewById(R.id.exchange_bt)).setOnClickListener(new GiftCodeExchangeListener(vip, context, packId, type, codeEdit));
        ((Button) view.findViewById(R.id.cancle_bt)).setOnClickListener(new DialogDismissListener(dialog));
        // The dialog is shown only after its width and all three buttons are set; the close
        // listener holds this dialog so it can dismiss it.
        dialog.show();
    }
}
