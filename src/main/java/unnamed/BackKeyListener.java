/*
 * Dialog key listener that consumes Back key events while the dialog is shown and lets every other
 * key through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fenvelio.gamestrategy.activity.StartUpActivity;

/**
 * 如果有对话框正在运行,不能使用back按键退出页面
 */
public class BackKeyListener implements DialogInterface.OnKeyListener {
	
	final StartUpActivity activity;

	public BackKeyListener( final StartUpActivity activity ) {
		this.activity = activity;
	}

	@Override
	public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
		// Returning true marks the event as handled, so Back neither closes the dialog nor leaves
		// the page.
		return ( keyCode == KeyEvent.KEYCODE_BACK );
	}
	
}
