/*
 * Requests the next page of rooms: pageNumber is advanced first and then checked against
 * getPageCount.
 */
package isz.io.landlords.activity;

import android.widget.Toast;

class MainLoadMoreListener implements com.chanven.lib.cptr.loadmore.g {
	final MainActivity activity;

	MainLoadMoreListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {

        // Example: on page 3 of 3, pageNumber becomes 4 and exceeds the count, so no request is
        // made, the no-more-data toast shows, and pageNumber goes back to 3.
        activity.pageNumber++;
        Integer pageCount = activity.getPageCount();
        if (activity.pageNumber <= pageCount)
            activity.loadRoomData("type_more_roomData", activity.currentStatus);
		else {
            activity.refreshLayout.c();
            activity.refreshLayout.a(true);
            Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_LONG).show();
            activity.pageNumber--;
		}

	}
}
