package isz.io.landlords.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PhotoSaveHandler extends Handler {
    final AddHouseResourcePhotoFragment fragment;
    PhotoSaveHandler(AddHouseResourcePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 图片全部上传完成，开始保存
            case 819:
                fragment.loadingDialog.messageView.setText("保存中,请稍后...");
                fragment.saveRoom();
                break;
            // 图片上传失败: this submission's save cannot run, so the dialog closes, the failure
            // is shown and the counter starts again at 1 for the next submit.
            case 820:
                fragment.selectMode = 1;
                fragment.loadingDialog.dismiss();
                Toast.makeText(fragment.getActivity(), "图片上传失败,请稍后再试", Toast.LENGTH_LONG).show();
                break;
        }
        super.handleMessage(msg);
    }
}
