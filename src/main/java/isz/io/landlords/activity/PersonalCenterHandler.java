/*
 * Calls showLoading with a "please wait" text when a message whose what equals
 * activity.messageWhat arrives while updateStep is 2. Any other message is ignored.
 */
package isz.io.landlords.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class PersonalCenterHandler extends Handler {
	final PersonalCenterActivity activity;

	PersonalCenterHandler(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (2 == activity.updateStep && activity.messageWhat == msg.what) {
            activity.showLoading("请稍等...");
		}
	}
}
