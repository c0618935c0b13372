/*
 * On confirm, overwrites the stored token, opens LoginActivity, records the logout with Umeng
 * analytics, and closes the personal center screen.
 */
package isz.io.landlords.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final PersonalCenterActivity activity;

	LogoutConfirmListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.prefs.putString("string_token", "");
        activity.startActivity(new Intent(activity, LoginActivity.class));

		//退出的统计
		MobclickAgent.onEvent(activity, "confirm_logout");
		MobclickAgent.onProfileSignOff();
        // Finishing comes last, after the login screen has been started and both analytics calls
        // have been made.
        activity.finish();
	}
}
