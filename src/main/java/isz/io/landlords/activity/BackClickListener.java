/*
 * Sends the activity one step back through goPrevious when the clicked view is the back button;
 * clicks on any other view do nothing.
 */
package isz.io.landlords.activity;

import android.view.View;

import isz.io.landlords.R;

class BackClickListener implements View.OnClickListener {
	
	final AddHouseResourceActivity activity;
	
	BackClickListener(AddHouseResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			activity.goPrevious();
		}
	}
}
