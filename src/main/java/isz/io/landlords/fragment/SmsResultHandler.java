/*
 * Decodes the SMS messages posted by SmsEventHandler. Result -1 means success: event 3 (code
 * verified) notifies the listener registered as RegisterCodeFragment, event 2 (code sent) calls
 * onCodeSent, and any other event shows a limit toast. Result 0 means failure: the loading dialog
 * closes, and the throwable's message is read as JSON whose status and detail fields choose the
 * error dialog. Any other result value is ignored.
 */
package isz.io.landlords.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;

import org.json.JSONObject;

class SmsResultHandler extends Handler {
    final RegisterMobileFragment fragment;
    SmsResultHandler(RegisterMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        // The result codes -1 and 0 are the only ones this handler acts on.
        if (result == -1) {
            // 回调完成后，event表示的是哪个操作
            if (event == 3) {
                // 验证码验证成功
                MessageListener listener = ListenerRegistry.getInstance().getListener("RegisterCodeFragment");
                if (listener != null) {
                    listener.onMessage("code_verify_ok", null);
                }
            } else if (event == 2) {
                // 验证码已下发
                fragment.onCodeSent();
            } else {
                ((Throwable) data).printStackTrace();
                Toast.makeText(fragment.getActivity(),
                        "该号码已经超限制",
                        Toast.LENGTH_SHORT).show(); }
        } else if (result == 0) {
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
            }
            // 根据返回的错误信息进行提示
            try {
                ((Throwable) data).printStackTrace();
                // The SDK error message must be a JSON text. A plain message throws here, and the
                // catch shows a generic toast instead of the dialog.
                JSONObject object = new JSONObject(((Throwable) data).getMessage());
                String error = object.optString("detail");
                // status is kept in errorStatus, and ResetTimeDialogListener checks it for 467; with
                // no status, 0 means no dialog.
                fragment.errorStatus = object.optInt("status");
                // Example: status 467 with detail "too frequent" opens the dialog. Status 0, or an
                // empty detail, shows nothing beyond closing the loading dialog.
                if (fragment.errorStatus > 0 && !TextUtils.isEmpty(error)) {
                    fragment.showErrorDialog(error);
                }
            } catch (Exception exception) {
                Log.d("ok", "短信下发错误：" + exception);
                Toast.makeText(fragment.getActivity(),
                        "验证码发送出错,请稍后再试",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
