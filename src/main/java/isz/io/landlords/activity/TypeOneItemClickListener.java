/*
 * Handles taps on the shot image grid by recording the position and type 1 for
 * DeleteClickListener. Tapping the last cell, the add tile, opens the image selector; tapping any
 * other cell opens the delete confirmation.
 */
package isz.io.landlords.activity;

import android.view.View;
import android.widget.AdapterView;

class TypeOneItemClickListener implements AdapterView.OnItemClickListener {

    final OptimsetRoomActivity activity;

    TypeOneItemClickListener(OptimsetRoomActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedImageIndex = position;
        activity.selectedImageType = 1;
        if (position == activity.shotBitmaps.size() - 1) {
            activity.openImageSelector(1);
        } else {
            activity.showConfirmPopup();
        }
    }

}
