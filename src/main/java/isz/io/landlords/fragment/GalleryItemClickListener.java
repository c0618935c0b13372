/*
 * Handles taps on the photo fragment's shot grid (type 1). It records the tapped position and type
 * on the fragment, then opens the image selector for the trailing add entry or shows the item
 * popup. With 4 bitmaps, position 3 opens the selector and 0–2 show the popup.
 */
package isz.io.landlords.fragment;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final AddHouseResourcePhotoFragment photoFragment;

	GalleryItemClickListener(AddHouseResourcePhotoFragment fragment) {
		this.photoFragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.photoFragment.selectedPosition = position;
		this.photoFragment.selectedType = 1;
		// the last item is the "add" entry
		if (position == this.photoFragment.shotBitmaps.size() - 1) {
			this.photoFragment.openImageSelector(1);
			return;
		}
		this.photoFragment.showPopup();
	}
}
