/*
 * Click listener for the activation-code exchange button. It records a fixed entry in
 * GlobalApplication.idMap, chosen by the vip flag, then starts a GiftCodeExchangeTask. That task
 * later reads codeInput and context straight from this listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;

/**
 * 激活码兑换按钮的监听器
 */
public final class GiftCodeExchangeListener implements View.OnClickListener{
	final String key;
    final int type;
    final EditText codeInput;
    final boolean vip;
    final Context context;
	
	public GiftCodeExchangeListener(boolean vip, Context context, String key,
			int type, EditText codeInput){
		this.vip = vip;
		this.context = context;
		this.key = key;
	    this.type = type;
	    this.codeInput = codeInput;
	};
	
	@Override
	public void onClick(View v) {
		// The vip flag only selects which key/value pair goes into idMap; the request itself is
		// the same either way.
		if (vip) {
			GlobalApplication.idMap.put(5, 19);
		} else {
			GlobalApplication.idMap.put(4, 17);
		}
		// No mask view is passed, the key is sent as the game id and the type as the pack id.
		AsyncUtils.execute(new GiftCodeExchangeTask(this, context, null, true, key, type));
	}
}
