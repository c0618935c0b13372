/*
 * Calls showLoading with a "please wait" text when a message whose what equals
 * activity.messageWhat arrives while requestState is 2.
 */
package isz.io.landlords.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Because dispatchMessage is overridden, handleMessage and Runnables posted to this
		// handler are never run.
		if (2 == activity.requestState && activity.messageWhat == msg.what) {
            activity.showLoading("请稍等");
		}
	}
}
