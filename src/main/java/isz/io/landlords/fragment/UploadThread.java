package isz.io.landlords.fragment;

/**
 * Uploads one image off the main thread. The type (1 shot grid, 2 household grid) is kept so the
 * callback knows which list the uploaded name goes into.
 */
class UploadThread extends Thread {

	final AddHouseResourcePhotoFragment photoFragment;
	final byte[] bytes;
	final int type;

	UploadThread(AddHouseResourcePhotoFragment fragment,
			byte[] data, int type) {
		this.photoFragment = fragment;
		this.bytes = data;
		this.type = type;
	}

	public void run() {
		// Null key, so the key is left to the upload service.
		this.photoFragment.uploadManager.put(this.bytes, null,
				this.photoFragment.uploadToken, new ImageUploadCallback(this),
				null); 
	}
}
