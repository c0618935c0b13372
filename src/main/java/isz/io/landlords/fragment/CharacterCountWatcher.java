/*
 * Keeps the photo fragment's word-count label in step with its subject field: after every edit it
 * writes the subject's current length over 30, so 12 typed characters show as "12/30".
 */
package isz.io.landlords.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class CharacterCountWatcher implements TextWatcher {
	final AddHouseResourcePhotoFragment photoFragment;

	CharacterCountWatcher(AddHouseResourcePhotoFragment fragment) {
		this.photoFragment = fragment;
	}

	public void afterTextChanged(Editable editable) {
		this.photoFragment.wordCountView.setText(
				this.photoFragment.subjectEdit.getText().length() + "/30");
	}

	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
	}
}
