/*
 * Sets the activity window back to full opacity whenever the popup closes, ending any dimming
 * applied to the window.
 */
package isz.io.landlords.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final OptimsetRoomActivity activity;

    PopupDismissListener(OptimsetRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        // The changed attributes take effect only once they are set back on the window.
        activity.getWindow().setAttributes(params);
    }

}
