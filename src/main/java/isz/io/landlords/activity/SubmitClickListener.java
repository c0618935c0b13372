/*
 * Passes clicks on the submit button, wired up in OptimsetRoomActivityBinding, to the activity's
 * shared onClick handler.
 */
package isz.io.landlords.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SubmitClickListener extends DebouncingOnClickListener {
	final OptimsetRoomActivityBinding binder;
	final OptimsetRoomActivity activity;

	SubmitClickListener(OptimsetRoomActivityBinding binder, OptimsetRoomActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
        // Debouncing stops a rapid double tap from reaching the activity twice.
        activity.onClick(view);
	}
}
