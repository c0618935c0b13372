/*
 * Uploads one image file by path on a background thread using the activity's uploadManager and
 * token with no key, and passes type on to UploadStringHandler, which files the returned key.
 */
package isz.io.landlords.activity;

class UploadStringThread extends Thread {

    final OptimsetRoomActivity activity;
    final String path;
    final int type;

    UploadStringThread(OptimsetRoomActivity activity, String path, int type) {
        this.activity = activity;
        this.path = path;
        this.type = type;
    }

    @Override
    public void run() {
        activity.uploadManager.put(path, null, activity.uploadToken, new UploadStringHandler(this), null);
    }

}
