package isz.io.landlords.activity;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog and leaves the activity state unchanged.
 */
class ChangePasswordDismissListener implements DialogInterface.OnClickListener {
	final ChangePasswordActivity activity;

	ChangePasswordDismissListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
