/*
 * Dialog button handler for LoginActivity that only dismisses the dialog and changes no other
 * state.
 */
package isz.io.landlords.activity;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginDismissListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
