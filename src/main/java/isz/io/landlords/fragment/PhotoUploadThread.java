package isz.io.landlords.fragment;

// 图片上传线程类
class PhotoUploadThread extends Thread {
    final AddHouseResourcePhotoFragment fragment;
    final String path;
    final int type;
    PhotoUploadThread(AddHouseResourcePhotoFragment fragment, String path, int type) {
        this.fragment = fragment;
        this.path = path;
        this.type = type;
    }
    @Override
    public void run() {
        // Uploads the file at path with the fragment's token (null key); the result is handled in
        // ThreadUploadCallback.
        fragment.uploadManager.put(path, null, fragment.uploadToken, new ThreadUploadCallback(this), null);
    }
}
