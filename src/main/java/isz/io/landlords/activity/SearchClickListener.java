/*
 * Passes clicks on the search row, wired up in OptimsetRoomActivityBinding, to the activity's
 * shared onClick handler.
 */
package isz.io.landlords.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchClickListener extends DebouncingOnClickListener {
	final OptimsetRoomActivityBinding binder;
	final OptimsetRoomActivity activity;

	SearchClickListener(OptimsetRoomActivityBinding binder, OptimsetRoomActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
        // Repeat clicks have already been filtered by the debouncing base class.
        activity.onClick(view);
	}
}
