/*
 * Reports the result of a QR-code login to the screen registered as twoDimensionCodeLogin, which
 * is looked up once when the callback is built. A 2xx reply sends qrCodeLogin_succeed with no
 * payload and no reading of the body. A non-2xx reply sends qrCodeLogin_failure with the text
 * UserManager.parseError extracts. A transport failure sends the same key with a fixed network
 * text.
 */
package io.landlords.config;

import okhttp3.ResponseBody;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class QrLoginCallback implements Callback<ResponseBody> {
    MessageListener loginPage;
    final UserManager owner;
    final Context context;

    QrLoginCallback(UserManager owner, Context context) {
        this.owner = owner;
        this.context = context;
        loginPage = ListenerRegistry.getInstance().getListener("twoDimensionCodeLogin");
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccess()) {
            if (loginPage != null) {
                loginPage.onMessage("qrCodeLogin_succeed", null);
            }
        } else {
            String errorMessage = owner.parseError(response, context);
            if (loginPage != null) {
                loginPage.onMessage("qrCodeLogin_failure", new String[]{errorMessage});
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.d("twoDimensionCodeLogin", "requestQrCodesUrl-----失败");
        if (loginPage != null) {
            loginPage.onMessage("qrCodeLogin_failure", new String[]{"网络似乎不通"});
        }
    }
}
