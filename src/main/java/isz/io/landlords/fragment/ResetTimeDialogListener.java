/*
 * Dialog click handler for the mobile registration fragment. It reads the status saved by the SMS
 * result handler, and if that status is 467 it sends "timeReset" to the listener registered as
 * RegisterActivity. It dismisses the dialog in every case.
 */
package isz.io.landlords.fragment;

import android.content.DialogInterface;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;

class ResetTimeDialogListener implements DialogInterface.OnClickListener {
    final RegisterMobileFragment fragment;
    ResetTimeDialogListener(RegisterMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 状态为 467 时通知 RegisterActivity 重置计时
        if (fragment.errorStatus == 467) {
            MessageListener listener = ListenerRegistry.getInstance().getListener("RegisterActivity");
            // The registry may have no RegisterActivity entry, in which case no reset is sent but
            // the dialog still closes.
            if (listener != null) {
                listener.onMessage("timeReset", new String[] { "reset" });
            }
        }
        dialog.dismiss();
    }
}
