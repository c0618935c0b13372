/*
 * Opens MyPhotoViewActivity at the tapped photo, passing all image URLs and the position, but only
 * when the activity's uploadState is not 0.
 */
package isz.io.landlords.activity;

import android.view.View;

class RoomPhotoClickListener implements View.OnClickListener {
	final roomDetailsActivity.PhotoAdapter adapter;
	final int position;

	RoomPhotoClickListener(roomDetailsActivity.PhotoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (0 != adapter.activity.uploadState) {
            adapter.intent.setClass(adapter.activity,
					MyPhotoViewActivity.class);
            adapter.intent.putExtra("imageUrls", adapter.activity.imageUrls);
            // The position is sent as a String, so 2 becomes "2". The adapter's single intent is
            // reused, so these extras replace earlier values under the same keys.
            adapter.intent.putExtra("position", position + "");
            adapter.activity.startActivity(adapter.intent);
		}
	}
}
