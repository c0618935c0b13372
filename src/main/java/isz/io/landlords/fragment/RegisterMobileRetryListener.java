/*
 * Dialog click handler for the mobile registration fragment that calls its sendCode to request the
 * verification code again, for any button.
 */
package isz.io.landlords.fragment;

import android.content.DialogInterface;

class RegisterMobileRetryListener implements DialogInterface.OnClickListener {
    final RegisterMobileFragment fragment;
    RegisterMobileRetryListener(RegisterMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendCode();
    }
}
