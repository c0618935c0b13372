/*
 * Passes clicks on the add-landlord view, wired up in OptimsetRoomActivityBinding, to the
 * activity's shared onClick handler.
 */
package isz.io.landlords.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddLandlordsClickListener extends DebouncingOnClickListener {
	final OptimsetRoomActivityBinding binder;
	final OptimsetRoomActivity activity;

	AddLandlordsClickListener(OptimsetRoomActivityBinding binder, OptimsetRoomActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
        // The debouncing base class has already dropped rapid repeat clicks before this runs.
        activity.onClick(view);
	}
}
