/*
 * Closes the dialog whose button was pressed, whichever button it was; the click does not use the
 * held activity.
 */
package isz.io.landlords.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final OptimsetRoomActivity activity;

    DismissDialogListener(OptimsetRoomActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
