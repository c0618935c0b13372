package isz.io.landlords.fragment;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

// 图片上传完成回调
class ImageUploadCallback implements UpCompletionHandler {
    final UploadThread owner;
    ImageUploadCallback(UploadThread owner) {
        this.owner = owner;
    }

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject response) {
        // A failed upload has no response and may come back off the main thread, so the handler
        // reports it there.
        if (response == null) {
            owner.photoFragment.handler.sendEmptyMessage(820);
            return;
        }
        // 修改进度条msg
        try {
            // The count shown is the value before this upload is added, so the first callback
            // reads 1; the increment follows the text, not the other way round.
            owner.photoFragment.loadingDialog.messageView.setText("已上传" + owner.photoFragment.selectMode + "张图片...");
            owner.photoFragment.selectMode += 1;
            String imageName = response.getString("key");
            // 根据标志为类属性赋值
            switch (owner.type) {
                case 1:
                    // type 1 stores into householdImages and 2 into shotImages; any other value
                    // stores nothing, so the totals never match.
                    owner.photoFragment.householdImages.add(imageName);
                    break;
                case 2:
                    owner.photoFragment.shotImages.add(imageName);
                    break;
            }
            int shotPathsSize = (owner.photoFragment.shotPaths != null) ? owner.photoFragment.shotPaths.size(): 0;
            int householdPathsSize = (owner.photoFragment.householdPaths != null) ? owner.photoFragment.householdPaths.size(): 0;
            // Completion is reached only when every path has a matching uploaded key; a failed
            // upload never adds a name and sends 820 instead, so 819 is not sent.
            if (owner.photoFragment.shotImages.size() + owner.photoFragment.householdImages.size() == shotPathsSize + householdPathsSize) {
                // 图片全部上传到图床，发送消息，开始上传图片信息
                owner.photoFragment.selectMode = 1;
                // 819 must match the case in PhotoSaveHandler, which starts saveRoom.
                owner.photoFragment.handler.sendEmptyMessage(819);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("okk", "上传失败" + e);
            owner.photoFragment.handler.sendEmptyMessage(820);
        }
    }
}
