/*
 * When a(PtrFrameLayout) is called, paging restarts: pageNumber returns to 1 and the first page
 * for currentStatus is requested as new data.
 */
package isz.io.landlords.activity;

import com.chanven.lib.cptr.PtrFrameLayout;

class MainRefreshListener extends com.chanven.lib.cptr.a_2 {
	final MainActivity activity;

	MainRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override public void a(PtrFrameLayout ptrFrameLayout) {
        activity.pageNumber = 1;
        activity.loadRoomData("type_new_roomData", activity.currentStatus);
	}
}
