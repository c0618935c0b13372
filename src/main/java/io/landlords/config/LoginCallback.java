/*
 * Handles the login reply for three entry pages named by pageName: "code", "pass" and "login". On
 * success it saves the token details through UserManager.storeUserToken and then notifies the
 * page's own screen. On failure it maps known status codes to fixed messages and lets
 * UserManager.notifyFailure choose the screen. Unlisted codes fall back to parseError, which reads
 * the error body.
 */
package io.landlords.config;

import android.content.Context;
import android.util.Log;

import isz.io.landlords.models.vo.HasPassword;
import isz.io.landlords.models.vo.UserVO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<HasPassword> {
    final UserManager owner;
    final String pageName;
    final Context context;
    final UserVO userVO;

    LoginCallback(UserManager owner, String page, Context context, UserVO userVO) {
        this.owner = owner;
        this.pageName = page;
        this.context = context;
        this.userVO = userVO;
    }

    @Override
    public void onResponse(Call<HasPassword> call, Response<HasPassword> response) {
        if (response.isSuccess()) {
            // For the code page, the has_password value from the body is forwarded so the screen
            // can decide its next step; this happens before the token is stored.
            if (pageName.equals("code")) {
                String hasPassword = response.body().getHas_password();
                MessageListener listener = ListenerRegistry.getInstance().getListener("RegisterCodeFragment");
                if (listener != null) {
                    listener.onMessage("code_verify_ok", new String[]{hasPassword});
                }
            }

            // Runs for every page value, including unrecognised ones. It reads a token already
            // saved under string_token and stores userVO's name as the mobile.
            owner.storeUserToken(context,userVO.getName());

            if (pageName.equals("pass")) {
                // Success for "pass" goes to RegisterActivity, while notifyFailure sends "pass"
                // failures to RegisterPasswordFragment, so the two outcomes reach different
                // screens.
                MessageListener listener = ListenerRegistry.getInstance().getListener("RegisterActivity");
                if (listener != null) {
                    listener.onMessage("skip_password_login_succeed", null);
                }
            }
            if (pageName.equals("login")) {
                MessageListener listener = ListenerRegistry.getInstance().getListener("LoginActivity");
                if (listener != null) {
                    listener.onMessage("register_succeed", null);
                }
            }
        } else {
            String errorMessage;
            // Each listed code maps to a fixed message, and 404 and 405 share one. For example, a
            // 468 reply yields the 468 text, while a 500 falls to default and is parsed from the
            // error body. Because 422 is listed here, this path never reaches parseError's
            // list-of-errors branch.
            switch (response.code()) {
                case 400:
                    errorMessage = "请求出错";
                    break;
                case 404:
                case 405:
                    errorMessage = "无效的APPkey";
                    break;
                case 422:
                    errorMessage = "密码或手机号错误";
                    break;
                case 457:
                    errorMessage = "手机号码格式错误";
                    break;
                case 458:
                    errorMessage = "该手机号码在发送黑名单中";
                    break;
                case 462:
                    errorMessage = "每分钟发送短信的数量超过限制";
                    break;
                case 463:
                    errorMessage = "该手机号码今天发送次数超限";
                    break;
                case 465:
                    errorMessage = "该手机号码发送次数超限";
                    break;
                case 467:
                    errorMessage = "校验验证码请求频繁";
                    break;
                case 468:
                    errorMessage = "验证码错误";
                    break;
                case 476:
                    errorMessage = "当前appkey发送短信的数量超过限额";
                    break;
                case 478:
                    errorMessage = "此手机号发送短信超过限额";
                    break;
                case 504:
                    errorMessage = "网络似乎不通";
                    break;
                default:
                    errorMessage = owner.parseError(response,context);
                    break;
            }
            owner.notifyFailure(pageName, errorMessage);
        }
    }

    @Override
    public void onFailure(Call<HasPassword> call, Throwable t) {
        // Logs under the UserManager tag, then reports a fixed network text to whichever screen
        // notifyFailure picks for pageName.
        Log.d("UserManager" ,"其他异常--->" + t.getMessage());
        owner.notifyFailure(pageName, "网络似乎不通");
    }
}
