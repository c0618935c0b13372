package isz.io.landlords.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final PersonalCenterActivity activity;

	LogoutConfirmListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The token is overwritten with an empty string rather than removed, ending the session
		// before the login screen opens.
		activity.prefs.putString("string_token", "");
        activity.startActivity(new Intent(activity, LoginActivity.class));

		//退出的统计
		com.d.a.b_2.a(activity, "confirm_logout");
		com.d.a.b_2.a();
        activity.finish();
	}
}
