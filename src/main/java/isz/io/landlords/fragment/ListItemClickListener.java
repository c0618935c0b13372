/*
 * Handles taps on the photo fragment's household list (type 2). It records the tapped position and
 * type on the fragment, then opens the image selector for the trailing add entry or shows the item
 * popup. With 3 bitmaps, position 2 opens the selector and 0–1 show the popup.
 */
package isz.io.landlords.fragment;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final AddHouseResourcePhotoFragment photoFragment;

	ListItemClickListener(AddHouseResourcePhotoFragment fragment) {
		this.photoFragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.photoFragment.selectedPosition = position;
		this.photoFragment.selectedType = 2;
		// the last item is the "add" entry
		if (position == this.photoFragment.householdBitmaps.size() - 1) {
			this.photoFragment.openImageSelector(2);
			return;
		}
		this.photoFragment.showPopup();
	}
}
