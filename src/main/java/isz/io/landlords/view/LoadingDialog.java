/*
 * Dialog built in code with no layout file: a white horizontal row holding a spinning ProgressBar
 * and a message TextView, with no title bar. create and createDialog both only construct it, and
 * setLoadingText forwards to setMessage. Nothing here shows the dialog; the caller does that.
 */
package isz.io.landlords.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中弹框: 一个转圈的进度条和一行提示文字.
 */
public class LoadingDialog extends Dialog {

    public TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Converts 16 dp to pixels, with the cast dropping any fraction: density 2.0 gives 32 and
        // density 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        // Left padding only, to keep the text apart from the spinner.
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public static LoadingDialog createDialog(Context context) {
        return create(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLoadingText(String message) {
        setMessage(message);
    }
}
