/*
 * Uploads one image's bytes on a background thread using the activity's uploadManager and token
 * with no key, and passes type on to UploadBytesHandler, which files the returned key.
 */
package isz.io.landlords.activity;

class UploadBytesThread extends Thread {

    final OptimsetRoomActivity activity;
    final byte[] data;
    final int type;

    UploadBytesThread(OptimsetRoomActivity activity, byte[] data, int type) {
        this.activity = activity;
        this.data = data;
        this.type = type;
    }

    @Override
    public void run() {
        activity.uploadManager.put(data, null, activity.uploadToken, new UploadBytesHandler(this), null);
    }

}
