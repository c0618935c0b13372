package isz.io.landlords.fragment;

/**
 * Uploads one image off the main thread. The index is kept so the callback can find which item it
 * belongs to.
 */
class UploadThread extends Thread {

	final AddHouseResourcePhotoFragment photoFragment;
	final byte[] bytes;
	final int index;

	UploadThread(AddHouseResourcePhotoFragment fragment,
			byte[] data, int position) {
		this.photoFragment = fragment;
		this.bytes = data;
		this.index = position;
	}

	public void run() {
		// Null key, so the key is left to the upload service.
		this.photoFragment.uploadManager.put(this.bytes, null,
				this.photoFragment.uploadToken, new ImageUploadCallback(this),
				null); 
	}
}
