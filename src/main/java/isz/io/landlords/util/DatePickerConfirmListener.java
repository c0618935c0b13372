package isz.io.landlords.util;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    final DatePickerDialog picker;
    final TextView timeView;

    DatePickerConfirmListener(DatePickerDialog picker, TextView v) {
        this.picker = picker;
        timeView = v;
    }

    /**
     * Rejects a picked date that compares less than the picker's today, comparing the two as
     * strings; otherwise it writes the picked value, reformatted as yyyy-MM-dd, into the target
     * view.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (picker.today.compareTo(picker.picked) > 0) {
            Toast.makeText(picker.context, "日期不能小于当前时间", Toast.LENGTH_LONG).show();
        } else {
            String date = null;
            try {
                // If parsing or formatting throws, date stays null and the view is set to null
                // text.
                date = picker.format(picker.parse(picker.picked));
            } catch (Exception e) {
                e.printStackTrace();
            }
            timeView.setText(date);
        }

    }
}
