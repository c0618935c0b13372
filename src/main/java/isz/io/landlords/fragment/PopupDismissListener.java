/*
 * Restores full window opacity when the photo fragment's popup closes, by setting the activity
 * window's alpha back to 1.0 and writing the attributes back to the window.
 */
package isz.io.landlords.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final AddHouseResourcePhotoFragment photoFragment;

	PopupDismissListener(AddHouseResourcePhotoFragment fragment) {
		this.photoFragment = fragment;
	}

	public void onDismiss() {
		WindowManager.LayoutParams attributes = this.photoFragment.getActivity().getWindow().getAttributes();
		attributes.alpha = 1.0F;
		this.photoFragment.getActivity().getWindow().setAttributes(attributes);
	}
}
