/*
 * Closes the activity's popup on any touch while the popup is showing.
 */
package isz.io.landlords.activity;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener {

    final OptimsetRoomActivity activity;

    DismissPopupTouchListener(OptimsetRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.mPopupWindow.isShowing()) {
            activity.mPopupWindow.dismiss();

        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }

}
