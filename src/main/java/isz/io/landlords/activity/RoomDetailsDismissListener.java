/*
 * Dialog button handler for roomDetailsActivity that only dismisses the dialog and changes no
 * other state.
 */
package isz.io.landlords.activity;

import android.content.DialogInterface;

class RoomDetailsDismissListener implements DialogInterface.OnClickListener {
	final roomDetailsActivity activity;

	RoomDetailsDismissListener(roomDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
