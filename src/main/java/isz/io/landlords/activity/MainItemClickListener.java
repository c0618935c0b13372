/*
 * Handles taps and long presses on MainActivity's room list. In select mode a tap flips the item's
 * isCheck flag and passes its room id to toggleSelection; otherwise a tap opens
 * roomDetailsActivity for that room. A long press switches the screen into select mode. It hides
 * action views based on status, checks the pressed item, swaps the title bars and records the
 * item. The shared state is activity.selectMode, adapter.selectMode and each item's isCheck.
 */
package isz.io.landlords.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import isz.io.landlords.R;
import isz.io.landlords.adapter.MainAdapter;

class MainItemClickListener implements MainAdapter.ItemClickListener {
	final MainActivity activity;

	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		//点击的统计
		MobclickAgent.onEvent(activity, "onClick");
		if (activity.selectMode) {
			// The position indexes roomBO's data directly, so it must match the adapter's item
			// order.
			if (activity.roomBO.getData().get(position).isCheck) {
                activity.roomBO.getData().get(position).isCheck = false;
			} else {
                activity.roomBO.getData().get(position).isCheck = true;
			}
            // Redraws the list so the flipped check state shows.
            activity.wrappedAdapter.notifyDataSetChanged();

			String name = view.getTag(R.id.tag_m_room_Id).toString();
            activity.toggleSelection(name);
		} else {
            // Each extra is built as "" + tag, so it is always a String, and a missing tag arrives
            // as the text "null".
            Intent intent = new Intent(activity, roomDetailsActivity.class);
            intent.putExtra("roomName", "" + view.getTag(R.id.tag_m_name));
            intent.putExtra("room_Id", "" + view.getTag(R.id.tag_m_room_Id));
            intent.putExtra("id", "" + view.getTag(R.id.tag_m_id));
            intent.putExtra("state", activity.currentStatus);
            activity.startActivity(intent);
		}
	}

	@Override
	public void onItemLongClick(View view, int position) {
		//长按的统计
		MobclickAgent.onEvent(activity, "onLongClick");
		// A long press does nothing once select mode is on, so select mode is entered only once.
		if (activity.currentStatus == "used" || activity.selectMode) {
			return;
		}
		// Each status hides its own set of action views; a status matching no case hides none.
		switch (activity.currentStatus) {
			case "copied":
                activity.stateFView.setVisibility(View.GONE);
                activity.stateNoView.setVisibility(View.GONE);
                activity.stateUsedView.setVisibility(View.GONE);
				break;
			case "draft":
                activity.stateNoView.setVisibility(View.GONE);
                activity.stateUsedView.setVisibility(View.GONE);
				break;
			case "ready":
                activity.stateFView.setVisibility(View.GONE);
                activity.deleteView.setVisibility(View.GONE);
				break;
			case "used":
                activity.stateFView.setVisibility(View.GONE);
                activity.stateUsedView.setVisibility(View.GONE);
                activity.deleteView.setVisibility(View.GONE);
				break;
		}
        // Set before the redraw below so the adapter already sees select mode on that pass.
        activity.adapter.selectMode = true;
        activity.roomBO.getData().get(position).isCheck = true;
        activity.wrappedAdapter.notifyDataSetChanged();

        activity.removeTabClickListeners();
        activity.selectMode = true;
        activity.titleLayout1.setVisibility(View.GONE);
        activity.titleLayout2.setVisibility(View.VISIBLE);
        activity.titleLayout3.setVisibility(View.VISIBLE);

		String name = view.getTag(R.id.tag_m_room_Id).toString();
        activity.toggleSelection(name);
	}
}
