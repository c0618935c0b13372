/*
 * Runs a countdown on a verification-code label: each tick disables the label and shows the whole
 * seconds left, and at the end it is enabled again with a prompt to request a new code.
 */
package isz.io.landlords.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer {

    private Context context;
    private TextView label;

    public VerifyCodeTimer(Context context, TextView label,
                           long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.label = label;
        this.context = context;
    }

    @Override
    public void onFinish() {
        if (context != null) {
            label.setText("点击重新获取验证码");
            label.setClickable(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A null context turns both callbacks into no-ops. Integer division rounds down, so 4999
        // ms left shows as 4.
        if (context != null) {
            label.setClickable(false);
            label.setText("重新获取验证码：(" + (millisUntilFinished / 1000) + ")秒");
        }
    }
}
