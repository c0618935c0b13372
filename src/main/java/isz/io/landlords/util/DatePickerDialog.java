/*
 * Shows a DatePicker in an AlertDialog opened at today and tracks the choice in picked through
 * onDateChanged. Confirm and cancel go to DatePickerConfirmListener and DatePickerCancelListener;
 * both get this object, and confirm also gets the TextView to fill. parse reads the display
 * pattern and format writes the dash pattern for code in the same package.
 */
package isz.io.landlords.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择弹框. today 是打开时的日期, picked 是选中的日期, 都是 "yyyy年MM月dd日";
 * 确定后写入的日期是 "yyyy-MM-dd".
 */
public class DatePickerDialog implements DatePicker.OnDateChangedListener {

    final Context context;
    String today;
    String picked;

    public DatePickerDialog(Context context, String today) {
        this.context = context;
        this.today = today;
        // picked starts equal to today, so confirming without touching the picker keeps the
        // opening date.
        this.picked = today;
    }

    public void show(TextView timeView) {
        Calendar calendar = Calendar.getInstance();
        try {
            // If today does not fit the pattern, the stack trace is printed and the picker opens
            // at the current date.
            calendar.setTime(parse(today));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePicker datePicker = new DatePicker(context);
        // Calendar.MONTH is zero-based, which is what DatePicker.init expects, so no adjustment is
        // made.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        new AlertDialog.Builder(context)
                .setTitle("请选择日期")
                .setView(datePicker)
                .setPositiveButton("确定", new DatePickerConfirmListener(this, timeView))
                .setNegativeButton("取消", new DatePickerCancelListener(this))
                .show();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // monthOfYear is zero-based, so 0 is written as 01 by MM; the time of day left over from
        // now is dropped by the day-only pattern.
        calendar.set(year, monthOfYear, dayOfMonth);
        picked = new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime());
    }

    Date parse(String date) throws Exception {
        // Throws ParseException when the text does not fit the pattern; a new formatter is made on
        // each call.
        return new SimpleDateFormat("yyyy年MM月dd日").parse(date);
    }

    String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
