/*
 * Handles taps on the household image grid by recording the position and type 2 for
 * DeleteClickListener. Tapping the last cell, the add tile, opens the image selector; tapping any
 * other cell opens the delete confirmation.
 */
package isz.io.landlords.activity;

import android.view.View;
import android.widget.AdapterView;

class TypeTwoItemClickListener implements AdapterView.OnItemClickListener {

    final OptimsetRoomActivity activity;

    TypeTwoItemClickListener(OptimsetRoomActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedImageIndex = position;
        activity.selectedImageType = 2;
        if (position == activity.householdBitmaps.size() - 1) {
            activity.openImageSelector(2);
        } else {
            activity.showConfirmPopup();
        }
    }

}
