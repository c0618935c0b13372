/*
 * Passes the token string from a successful answer to the named screen as "type_token_succeed",
 * with values[0] holding the token. Error answers and failed calls send "type_token_failure" with
 * the error text and the HTTP code, or "0" when nothing answered. Nothing is cached in
 * RoomRepository.
 */
package io.landlords.config;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the Qiniu upload token to the editor screen that asked.
 */
class QiniuTokenCallback implements Callback<String> {
    MessageListener page;
    final RoomRepository owner;
    final Context context;

    QiniuTokenCallback(RoomRepository owner, String listenerName, Context context) {
        this.owner = owner;
        this.context = context;
        // Resolved once, at construction; a null listener drops the message.
        page = ListenerRegistry.getInstance().getListener(listenerName);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccess()) {
            if (page != null) {
                page.onMessage("type_token_succeed", new String[]{response.body()});
            }
        } else {
            String errorMessage = UserManager.getInstance().parseError(response, context);
            if (page != null) {
                page.onMessage("type_token_failure", new String[]{errorMessage, String.valueOf(response.code())});
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (page != null) {
            page.onMessage("type_token_failure", new String[]{"网络似乎不通", "0"});
        }
    }
}
