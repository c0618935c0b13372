/*
 * Applies a choice from the fitment list: the entry's text goes to the activity's label, its
 * position goes to the fitment field, and the popup closes.
 */
package isz.io.landlords.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class FitmentItemClickListener implements AdapterView.OnItemClickListener {

    final OptimsetRoomActivity activity;
    final ArrayList items;

    FitmentItemClickListener(OptimsetRoomActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries are cast to CharSequence, so items must hold text.
        activity.tvFitment.setText((CharSequence) items.get(position));
        activity.fitment = position;
        activity.mPopupWindow.dismiss();
    }

}
