/*
 * A dialog button listener that keeps a reference to its picker and does nothing of its own when
 * clicked.
 */
package isz.io.landlords.util;

import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnClickListener {
    final DatePickerDialog picker;

    DatePickerCancelListener(DatePickerDialog picker) {
        this.picker = picker;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}
