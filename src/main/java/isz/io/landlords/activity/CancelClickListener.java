/*
 * Closes the activity's confirmation popup and changes nothing else, the cancel path beside
 * DeleteClickListener.
 */
package isz.io.landlords.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final OptimsetRoomActivity activity;

    CancelClickListener(OptimsetRoomActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmPopup.dismiss();
    }

}
