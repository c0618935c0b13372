/*
 * On confirm, dismisses the dialog, tells MainActivity's registered listener, if there is one, to
 * refresh, and then asks RoomRepository to delete the room with activity.roomId.
 */
package isz.io.landlords.activity;

import android.content.DialogInterface;

class RoomDetailsConfirmListener implements DialogInterface.OnClickListener {
	final roomDetailsActivity activity;

	RoomDetailsConfirmListener(roomDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 尝试通知 MainActivity 刷新数据（如果已注册监听器）
		io.landlords.config.MessageListener mainListener = io.landlords.config.ListenerRegistry.getInstance().getListener("MainActivity");
		// The registry returns null when MainActivity has no listener registered, and the refresh
		// notice is then skipped.
		if (mainListener != null) {
			mainListener.onMessage("type_refresh_true", null);
		}
		io.landlords.config.RoomRepository.getInstance().deleteRoom("roomDetailsActivity", activity.roomId, activity);
	}
}
