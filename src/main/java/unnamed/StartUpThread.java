/*
 * Worker thread for the start-up page. It runs the home scan and then the app scan, then sends
 * message 2 with the global update list to the activity's handler.
 */
package unnamed;

import android.os.HandlerThread;
import android.os.Message;

import com.fenvelio.gamestrategy.activity.StartUpActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;

/**
 * 启动页工作线程,完成后向处理器发送消息
 */
public class StartUpThread extends HandlerThread {

	final StartUpActivity activity;

	public StartUpThread( final StartUpActivity activity, String name ) {
		super(name);
		this.activity = activity;
	}

	@Override
	public void run() {
		// Overriding run replaces HandlerThread's looper loop, so this thread runs once and ends.
		StartUpActivity.startHomeScan( activity );
		StartUpActivity.startScan( activity );
		Message msg = StartUpActivity.getHandler( activity ).obtainMessage(2, GlobalApplication.updateList );
		StartUpActivity.getHandler( activity ).sendMessage(msg);
	}

}
