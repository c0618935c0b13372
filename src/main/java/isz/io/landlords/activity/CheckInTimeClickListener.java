/*
 * Passes clicks on the check-in time row, wired up in OptimsetRoomActivityBinding, to the
 * activity's shared onClick handler.
 */
package isz.io.landlords.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckInTimeClickListener extends DebouncingOnClickListener {
	final OptimsetRoomActivityBinding binder;
	final OptimsetRoomActivity activity;

	CheckInTimeClickListener(OptimsetRoomActivityBinding binder, OptimsetRoomActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
        // The activity gets the clicked view itself, because several listeners share this same
        // method.
        activity.onClick(view);
	}
}
