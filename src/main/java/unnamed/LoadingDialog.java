/*
 * Modal loading dialog: showLoading builds and shows it in one call, onCreate dims the window
 * behind and shows the loading layout, and touches on the dialog are swallowed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.xunyou.ldxy.R;

public class LoadingDialog extends Dialog {
	private RelativeLayout loadingLayout;

	public LoadingDialog(Context context) {
		super(context,R.style.Style_Dialog_Loading);
	}
	public LoadingDialog(Context context, int theme) {
		super(context, R.style.Style_Dialog_Loading);
	}
	/**
	 * The cancel listener fires only when the dialog is cancelable and gets cancelled; the shown
	 * dialog is returned so the caller can dismiss it.
	 */
	public static LoadingDialog showLoading(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.windowAnimations = R.style.Anim_Loading_Dialog;
        // Plain assignment replaces every existing window flag with just the dim flag; dimAmount
        // 0.3 sets how far the content behind is darkened.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.3f;
        setContentView(R.layout.loading_progress_common);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
        loadingLayout.setVisibility(View.VISIBLE);
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true without calling super skips Dialog's default touch handling, including
		// cancel on a touch outside.
		return true;
	}
}
