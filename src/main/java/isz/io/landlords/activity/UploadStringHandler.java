/*
 * Receives the result of one file upload started by UploadStringThread, records the returned key,
 * and starts the room save once there is a key for every selected path. It shares state with the
 * activity: selectMode counts uploads for the progress text, the two key lists fill up, and
 * SaveHandler messages carry success or failure back.
 */
package isz.io.landlords.activity;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

class UploadStringHandler implements UpCompletionHandler {

    final UploadStringThread thread;

    UploadStringHandler(UploadStringThread thread) {
        this.thread = thread;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // A failed upload has no response and may come back off the main thread, so the handler
        // reports it there.
        if (response == null) {
            thread.activity.handler.sendEmptyMessage(SaveHandler.UPLOAD_FAILED);
            return;
        }

        try {

            // selectMode starts at 1, so the first completion shows 1 image uploaded and then
            // moves the count to 2.
            thread.activity.loadingDialog.messageView.setText("已上传" + thread.activity.selectMode +"张图片...");
            thread.activity.selectMode++;
            String imageKey = response.getString("key");

            switch (thread.type) {
                case 1:
                    thread.activity.householdImages.add(imageKey);
                    break;
                case 2:
                    thread.activity.shotImages.add(imageKey);
                    break;
            }

            // With two shot paths and one household path, possibleTotal is 3; the third key makes
            // the totals match, so selectMode goes back to 1 and SAVE_MODE is posted.
            int uploadTotal = 0;
            int possibleTotal = 0;
            if (thread.activity.selectedShotPaths != null) {
                possibleTotal = thread.activity.selectedShotPaths.size();
            }
            if (thread.activity.selectedHouseholdPaths != null) {
                possibleTotal += thread.activity.selectedHouseholdPaths.size();
            }

            uploadTotal = thread.activity.shotImages.size() + thread.activity.householdImages.size();

            if (uploadTotal == possibleTotal) {

                thread.activity.selectMode = 1;

                thread.activity.handler.sendEmptyMessage(SaveHandler.SAVE_MODE);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("okk", "上传失败" + e);
            thread.activity.handler.sendEmptyMessage(SaveHandler.UPLOAD_FAILED);
        }

    }

}
