package isz.io.landlords.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the room save on the handler's thread once the uploads signal SAVE_MODE.
 */
class SaveHandler extends Handler {

    final static int SAVE_MODE = 0X333;
    final OptimsetRoomActivity activity;

    SaveHandler(OptimsetRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case SAVE_MODE:
                // The text is updated before saving so the dialog shows progress during the save.
                activity.loadingDialog.messageView.setText("保存中,请稍后...");
                activity.saveRoom();
                break;
        }

        super.handleMessage(msg);
    }

}
