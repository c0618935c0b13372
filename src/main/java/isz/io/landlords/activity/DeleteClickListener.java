/*
 * Removes the picked image from the activity's shot or household grid, chosen by the
 * selectedImageType and selectedImageIndex that the grid item listeners set, then refreshes that
 * grid and its counter and closes the confirmation popup.
 */
package isz.io.landlords.activity;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final OptimsetRoomActivity activity;

    DeleteClickListener(OptimsetRoomActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any type other than 1 or 2 removes nothing and only closes the popup.
        switch (activity.selectedImageType) {
            case 1:
                activity.shotBitmaps.remove(activity.selectedImageIndex);
                activity.selectedShotPaths.remove(activity.selectedImageIndex);
                if (activity.householdImages.size() > 0) {
                    activity.householdImages.remove(activity.selectedImageIndex);
                }
                activity.shotAdapter.notifyDataSetChanged();
                // The grid's last cell is the add tile, so the counter leaves it out: four
                // bitmaps, tile included, show 3 over maxShotCount.
                activity.s_number.setText((activity.shotBitmaps.size() - 1) + "/" + activity.maxShotCount);
                break;
            case 2:
                activity.householdBitmaps.remove(activity.selectedImageIndex);
                activity.selectedHouseholdPaths.remove(activity.selectedImageIndex);
                if (activity.shotImages.size() > 0) {
                    activity.shotImages.remove(activity.selectedImageIndex);
                }
                activity.householdAdapter.notifyDataSetChanged();
                activity.h_number.setText((activity.householdBitmaps.size() - 1) + "/" + activity.maxHouseholdCount);
                break;

        }
        activity.confirmPopup.dismiss();
    }

}
