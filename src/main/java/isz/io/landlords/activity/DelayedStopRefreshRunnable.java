/*
 * Wraps a single call to d() on MainActivity's refreshLayout as a Runnable so it can be scheduled.
 */
package isz.io.landlords.activity;

class DelayedStopRefreshRunnable implements Runnable {
	final MainActivity activity;

	DelayedStopRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.d();
	}
}
