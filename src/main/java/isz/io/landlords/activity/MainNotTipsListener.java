/*
 * Dismisses the dialog and saves the activity's versionName under the "not_tips" preference key.
 */
package isz.io.landlords.activity;

import android.content.DialogInterface;

class MainNotTipsListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainNotTipsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        activity.prefs.putString("not_tips", activity.versionName);
	}
}
