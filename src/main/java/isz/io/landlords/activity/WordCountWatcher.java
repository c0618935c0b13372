/*
 * Keeps the activity's word count label in step with the subject field by showing its length over
 * a fixed 30, so 12 characters read 12/30.
 */
package isz.io.landlords.activity;

import android.text.Editable;
import android.text.TextWatcher;

class WordCountWatcher implements TextWatcher {

    final OptimsetRoomActivity activity;

    WordCountWatcher(OptimsetRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length is read from eSubject rather than from s, so the count always reflects that
        // field.
        String text = activity.eSubject.getText().length() + "/30";
        activity.wordCount.setText(text);
    }
}
