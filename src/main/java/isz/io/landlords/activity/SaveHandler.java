package isz.io.landlords.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs the room save on the handler's thread once the uploads signal SAVE_MODE, and reports a
 * failed upload there on UPLOAD_FAILED.
 */
class SaveHandler extends Handler {

    final static int SAVE_MODE = 0X333;
    final static int UPLOAD_FAILED = 0X334;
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
            case UPLOAD_FAILED:
                // This submission's save cannot run: the dialog closes, the failure is shown and
                // the counter starts again at 1 for the next submit.
                activity.selectMode = 1;
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "图片上传失败,请稍后再试", Toast.LENGTH_LONG).show();
                break;
        }

        super.handleMessage(msg);
    }

}
