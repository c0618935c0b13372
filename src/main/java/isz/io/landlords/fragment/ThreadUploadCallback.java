/*
 * Handles completion of one photo upload started by PhotoUploadThread. Each success adds the
 * returned key to the fragment's household or shot list and updates the progress text. When the
 * stored keys equal the total number of chosen paths, it resets the counter and posts 819 to start
 * the save. A missing response, or one without "key", posts 820.
 */
package isz.io.landlords.fragment;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ThreadUploadCallback implements UpCompletionHandler {
    final PhotoUploadThread owner;
    ThreadUploadCallback(PhotoUploadThread owner) {
        this.owner = owner;
    }

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject response) {
        // A failed upload has no response and may come back off the main thread, so the handler
        // reports it there.
        if (response == null) {
            owner.fragment.handler.sendEmptyMessage(820);
            return;
        }
        // 修改进度条msg
        try {
            // selectMode serves as a running count: on the first upload the text reads 1 and the
            // count becomes 2.
            owner.fragment.loadingDialog.messageView.setText("已上传" + owner.fragment.selectMode + "张图片...");
            owner.fragment.selectMode += 1;
            String imageName = response.getString("key");
            // 根据标志为类属性赋值
            switch (owner.type) {
                // Type 1 stores into householdImages and type 2 into shotImages. Any other type
                // stores nothing, so the totals cannot match.
                case 1:
                    owner.fragment.householdImages.add(imageName);
                    break;
                case 2:
                    owner.fragment.shotImages.add(imageName);
                    break;
            }
            // A null path list counts as zero paths.
            int shotPathsSize = (owner.fragment.shotPaths != null) ? owner.fragment.shotPaths.size(): 0;
            int householdPathsSize = (owner.fragment.householdPaths != null) ? owner.fragment.householdPaths.size(): 0;
            // Example: 2 shot paths plus 3 household paths means 819 is sent only when the fifth
            // key is added.
            if (owner.fragment.shotImages.size() + owner.fragment.householdImages.size() == shotPathsSize + householdPathsSize) {
                // 图片全部上传到图床，发送消息，开始上传图片信息
                owner.fragment.selectMode = 1;
                owner.fragment.handler.sendEmptyMessage(819);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("okk", "上传失败" + e);
            // A response without a "key" field throws here and is reported like a failed upload.
            owner.fragment.handler.sendEmptyMessage(820);
        }
    }
}
