/*
 * Reacts to room-details message codes by what alone. Code 1 calls showLoading while requestState
 * is 2. Code 3 ends loading, tells MainActivity to refresh and opens OptimsetRoomActivity for this
 * room. Code -1 shows a load-error toast. Any other code is ignored.
 */
package isz.io.landlords.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RoomDetailsHandler extends Handler {
	final roomDetailsActivity activity;

	RoomDetailsHandler(roomDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (2 == activity.requestState && 1 == msg.what) {
            activity.showLoading("载入中");
		}
		if (3 == msg.what) {
            activity.isLoading = false;
			// The refresh notice and the navigation happen only when a loading dialog exists;
			// otherwise code 3 just clears isLoading.
			if (null != activity.loadingDialog) {
                activity.loadingDialog.dismiss();
				// 尝试通知 MainActivity 刷新数据（如果已注册监听器）
				io.landlords.config.MessageListener mainListener = io.landlords.config.ListenerRegistry.getInstance().getListener("MainActivity");
				if (mainListener != null) {
					mainListener.onMessage("type_refresh_true", null);
				}
                activity.intent = new Intent(activity, OptimsetRoomActivity.class);
                activity.intent.putExtra("roomId", activity.roomId);
                activity.intent.putExtra("id", activity.id);
                activity.startActivity(activity.intent);
			}
		}
		// On -1, isLoading is set to true, and the dialog dismissal and the retry toast happen
		// only if a dialog exists.
		if (msg.what == -1) {
            activity.isLoading = true;
			if (null != activity.loadingDialog) {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "载入异常,请重试", Toast.LENGTH_LONG).show();
			}
		}
	}
}
