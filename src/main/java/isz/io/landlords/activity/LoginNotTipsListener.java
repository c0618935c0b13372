/*
 * Dismisses the dialog and saves the activity's updateVersionName under the "not_tips" preference
 * key.
 */
package isz.io.landlords.activity;

import android.content.DialogInterface;

class LoginNotTipsListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginNotTipsListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        activity.prefs.putString("not_tips", activity.updateVersionName);
	}
}
