/*
 * Delivers the result of a QR-code URL request to a screen chosen by qrType: 1 means the main
 * screen, 2 the personal-center screen, and any other value notifies nobody. Both listeners are
 * looked up when the callback is built. On success the payload is the qrUrl passed in, not
 * anything read from the response. Failures carry parseError's text or a fixed network text.
 */
package io.landlords.config;

import okhttp3.ResponseBody;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class QrUrlCallback implements Callback<ResponseBody> {
    MessageListener mainPage;
    MessageListener personalPage;
    final UserManager owner;
    final int qrType;
    final String qrUrl;
    final Context context;

    QrUrlCallback(UserManager owner, int qrType, String qrUrl, Context context) {
        this.owner = owner;
        this.qrType = qrType;
        this.qrUrl = qrUrl;
        this.context = context;
        mainPage = ListenerRegistry.getInstance().getListener("MainActivity");
        personalPage = ListenerRegistry.getInstance().getListener("PersonalCenterActivity");
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Only the status decides success and the body is never read. For example, qrType 2 with a
        // 200 reply sends type_qr_code_succeed with the requested URL to the personal-center
        // screen.
        if (response.isSuccess()) {
            switch (qrType) {
                case 1:
                    if (mainPage != null) {
                        mainPage.onMessage("type_qr_code_succeed", new String[]{qrUrl});
                    }
                    break;
                case 2:
                    if (personalPage != null) {
                        personalPage.onMessage("type_qr_code_succeed", new String[]{qrUrl});
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The error text is parsed before the switch, so it is built even when qrType matches
            // no case and nobody receives it.
            String errorMessage = owner.parseError(response, context);
            switch (qrType) {
                case 1:
                    if (mainPage != null) {
                        mainPage.onMessage("type_qr_code_failure", new String[]{errorMessage});
                    }
                    break;
                case 2:
                    if (personalPage != null) {
                        personalPage.onMessage("type_qr_code_failure", new String[]{errorMessage});
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        switch (qrType) {
            case 1:
                if (mainPage != null) {
                    mainPage.onMessage("type_qr_code_failure", new String[]{"网络似乎不通"});
                }
                break;
            case 2:
                if (personalPage != null) {
                    personalPage.onMessage("type_qr_code_failure", new String[]{"网络似乎不通"});
                }
                break;
            default:
                break;
        }
    }
}
