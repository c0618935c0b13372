/*
 * Dialog click handler for the add-photo fragment that closes its dialog for any button, whatever
 * index arrives in which.
 */
package isz.io.landlords.fragment;

import android.content.DialogInterface;

class AddPhotoDismissListener implements DialogInterface.OnClickListener {
    final AddHouseResourcePhotoFragment fragment;
    AddPhotoDismissListener(AddHouseResourcePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
