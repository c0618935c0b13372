package isz.io.landlords.fragment;

import android.os.Handler;
import android.os.Message;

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
        }
        super.handleMessage(msg);
    }
}
