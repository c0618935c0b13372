/*
 * Passes clicks on landlord slot 5's delete view to the activity's shared onClick handler, after
 * debouncing.
 */
package isz.io.landlords.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteLandlords5ClickListener extends DebouncingOnClickListener {
	final OptimsetRoomActivityBinding binder;
	final OptimsetRoomActivity activity;

	DeleteLandlords5ClickListener(OptimsetRoomActivityBinding binder, OptimsetRoomActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
        // The view argument is the only thing the activity can use to tell this slot apart.
        activity.onClick(view);
	}
}
