/*
 * Dialog click handler for the password registration fragment that closes its dialog for any
 * button, whatever index arrives in which.
 */
package isz.io.landlords.fragment;

import android.content.DialogInterface;

class RegisterPasswordDismissListener implements DialogInterface.OnClickListener {
    final RegisterPasswordFragment fragment;
    RegisterPasswordDismissListener(RegisterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
