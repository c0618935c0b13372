/*
 * Handles the server's reply to a password change and sends the outcome to one of two registered
 * screens. The constructor looks up both listeners once from ListenerRegistry. The action then
 * picks the target: "update" goes to the change-password screen, and any other value goes to the
 * register-password fragment. Success, server error and network failure each send a message under
 * a named key, and the screens match on those keys. A listener that was not registered when the
 * callback was built is never notified.
 */
package io.landlords.config;

import okhttp3.ResponseBody;

import android.content.Context;

import isz.io.landlords.models.ErrorModel;
import isz.io.landlords.service.RetrofitService;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

class ChangePasswordCallback implements Callback<ResponseBody> {
    MessageListener registerFragment;
    MessageListener changePasswordPage;
    final UserManager owner;
    final String action;
    final Context context;
    ChangePasswordCallback(UserManager owner, String action, Context context) {
        this.owner = owner;
        this.action = action;
        this.context = context;
        // Listeners are captured at construction, so a screen registered after the request is
        // enqueued is not reached.
        registerFragment = ListenerRegistry.getInstance().getListener("RegisterPasswordFragment");
        changePasswordPage = ListenerRegistry.getInstance().getListener("ChangePasswordActivity");
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // isSuccess covers 2xx statuses only, and on that path the body is read as plain text
        // rather than parsed into a model.
        if (response.isSuccess()) {
            String changeResult = null;
            try {
                // The body is read as text. Only the exact string "true" counts as success; if
                // reading fails, changeResult stays null and counts as a failure.
                changeResult = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if ("true".equals(changeResult)) {
                if (action.equals("update")) {
                    if (changePasswordPage != null) {
                        changePasswordPage.onMessage("change_password_succeed", new String[]{"修改成功"});
                    }
                } else {
                    // 修改密码成功
                    if (registerFragment != null) {
                        // On the register path, success sends a key with no payload rather than a
                        // display message.
                        registerFragment.onMessage("skip_password_login_succeed", null);
                    }
                }
            } else {
                if (action.equals("update")) {
                    if (changePasswordPage != null) {
                        changePasswordPage.onMessage("change_password_failure", new String[]{"修改失败"});
                    }
                } else {
                    if (registerFragment != null) {
                        registerFragment.onMessage("change_password_failure", new String[]{"密码设置失败"});
                    }
                }
            }
        } else {
            // For a non-2xx reply the error body is converted to ErrorModel with the same
            // converter UserManager.parseError uses, but only the single message is taken, with no
            // list-of-errors handling for 422.
            Converter<ResponseBody, ErrorModel> converter = RetrofitService.getInstance().getRetrofit(false, true, context).responseBodyConverter(ErrorModel.class, new Annotation[0]);
            ErrorModel errorModel = new ErrorModel();
            String errorMessage = null;
            try {
                errorMessage = converter.convert(response.errorBody()).getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                // If conversion throws, the exception text becomes the payload in place of the
                // server's message.
                errorMessage = e.getMessage();
            }
            if (action.equals("update")) {
                if (changePasswordPage != null) {
                    changePasswordPage.onMessage("change_password_failure", new String[]{errorMessage});
                }
            } else {
                if (registerFragment != null) {
                    registerFragment.onMessage("change_password_failure", new String[]{errorMessage});
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure, with no reply at all, sends the same failure key as a server error
        // but with a fixed network text.
        if (action.equals("update")) {
            if (changePasswordPage != null) {
                changePasswordPage.onMessage("change_password_failure", new String[]{"网络似乎不通"});
            }
        } else {
            if (registerFragment != null) {
                registerFragment.onMessage("change_password_failure", new String[]{"网络似乎不通"});
            }
        }
    }
}
