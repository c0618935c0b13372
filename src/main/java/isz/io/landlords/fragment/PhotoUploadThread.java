package isz.io.landlords.fragment;

// 图片上传线程类
class PhotoUploadThread extends Thread {
    final AddHouseResourcePhotoFragment fragment;
    final String key;
    final int type;
    PhotoUploadThread(AddHouseResourcePhotoFragment fragment, String key, int type) {
        this.fragment = fragment;
        this.key = key;
        this.type = type;
    }
    @Override
    public void run() {
        // Puts the file at key with the fragment's token; the result is handled in
        // ThreadUploadCallback.
        fragment.uploadManager.put(key, null, fragment.uploadToken, new ThreadUploadCallback(this), null);
    }
}
