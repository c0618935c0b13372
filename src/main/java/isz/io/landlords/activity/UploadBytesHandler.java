package isz.io.landlords.activity;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects uploaded keys and starts the save once every selected image has a key.
 */
class UploadBytesHandler implements UpCompletionHandler {

    final UploadBytesThread thread;

    UploadBytesHandler(UploadBytesThread thread) {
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
            // selectMode serves as the running upload count and starts at 1, so the first
            // completion shows 1.
            thread.activity.loadingDialog.messageView.setText("已上传" + thread.activity.selectMode +"张图片...");
            thread.activity.selectMode++;
            String imageKey = response.getString("key");

            //将key放入响应的集合
            switch (thread.type) {
                case 1:
                    thread.activity.householdImages.add(imageKey);
                    break;
                case 2:
                    thread.activity.shotImages.add(imageKey);
                    break;
            }

            //计算上传总量
            int uploadTotal = 0;
            int possibleTotal = 0;
            if (thread.activity.selectedShotPaths != null) {
                possibleTotal = thread.activity.selectedShotPaths.size();
            }
            if (thread.activity.selectedHouseholdPaths != null) {
                possibleTotal += thread.activity.selectedHouseholdPaths.size();
            }

            uploadTotal = thread.activity.shotImages.size() + thread.activity.householdImages.size();

            // The save runs only when the key count equals the number of selected paths; a failed
            // upload is reported instead. The save goes through the handler because this callback
            // may not run on the UI thread.
            if (uploadTotal == possibleTotal) {

                // Resets the counter to 1 for the next batch.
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
