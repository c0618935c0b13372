/*
 * Dialog button handler for MainActivity that only dismisses the dialog and changes no other
 * state.
 */
package isz.io.landlords.activity;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
