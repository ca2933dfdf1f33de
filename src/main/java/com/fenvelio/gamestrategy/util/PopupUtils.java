/*
 * Shows a full-screen download popup from the common_popup_dialog layout, centred over the given
 * anchor view. The close icon and the surrounding area only dismiss it. The download button
 * dismisses it and passes url and context to CommonUtility.systemDown.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.xunyou.ldxy.R;

public class PopupUtils {

	/**
	 * 打开下载软件泡泡dialog
	 * 
	 * @param url
	 * @param context
	 * @param view
	 */
	public static void openGiftPopupWin(final String url, final Context context, View view) {
		View v = View.inflate(context, R.layout.common_popup_dialog, null);
		ImageView down_dialog_close_iv = (ImageView) v.findViewById(R.id.down_dialog_close_iv);
		Button popup_down_btn = (Button) v.findViewById(R.id.popup_down_btn);
		RelativeLayout gift_down_rl = (RelativeLayout) v.findViewById(R.id.gift_down_rl);
		final PopupWindow giftPopupWindow = new PopupWindow(v, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// A background drawable is set so that the focusable popup handles the back key and
		// dismisses itself.
		giftPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		giftPopupWindow.setFocusable(true);
		// Outside touches are off, but the popup fills the screen, so taps around the content land
		// on gift_down_rl, which dismisses it.
		giftPopupWindow.setOutsideTouchable(false);
		down_dialog_close_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				giftPopupWindow.dismiss();
			}
		});
		popup_down_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the download starts, so it is gone even if
				// systemDown throws.
				giftPopupWindow.dismiss();
				CommonUtility.systemDown(url,context);
			}
		});
		gift_down_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (giftPopupWindow != null) {
					giftPopupWindow.dismiss();
				}
			}
		});
		giftPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

}
