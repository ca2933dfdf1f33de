/*
 * Click listener that launches a given package. If the launch throws, it shows a failure toast and
 * removes the package from GlobalApplication.switchMap and from the GameListDao store.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 打开按钮的监听器
 */
public final class OpenAppClickListener implements View.OnClickListener{
	final Context context;
	final String packageName;
	
	public OpenAppClickListener(Context context, String packageName){
		this.context = context;
		this.packageName = packageName;
	};
	
	@Override
	public void onClick(View v) {
		// Any exception from looking up or starting the launch intent lands in the catch block.
		try {
			Intent resolveIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			context.startActivity(resolveIntent);
		} catch (Exception e) {
			// After a failed launch the package is treated as gone and dropped from both records,
			// so it is not offered again.
			CommonUtility.showToast(context, context.getString(R.string.open_fail));
			GlobalApplication.switchMap.remove(packageName);
			GameListDao.getInstance().deletePackage(packageName);
		}
	}
}
