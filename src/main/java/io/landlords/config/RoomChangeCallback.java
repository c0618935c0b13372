/*
 * Serves status changes and deletes, whose answers have no body. Success sends
 * "type_roomData_succeed_hr" with the caller's success text. Failure sends
 * "type_roomData_failure_hr", which carries only the error text in values[0] and, unlike the other
 * callbacks here, no HTTP code.
 */
package io.landlords.config;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports a status change or a delete: on success the text to show, on failure the error text.
 */
class RoomChangeCallback implements Callback<Void> {
    MessageListener page;
    final RoomRepository owner;
    final String succeedText;
    final Context context;

    RoomChangeCallback(RoomRepository owner, String listenerName, String succeedText, Context context) {
        this.owner = owner;
        // Chosen by the caller for each operation, so a change and a delete can report different
        // texts.
        this.succeedText = succeedText;
        this.context = context;
        // Looked up once; if nothing is registered under the name, the outcome is dropped.
        page = ListenerRegistry.getInstance().getListener(listenerName);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccess()) {
            if (page != null) {
                page.onMessage("type_roomData_succeed_hr", new String[]{succeedText});
            }
        } else {
            String errorMessage = UserManager.getInstance().parseError(response, context);
            if (page != null) {
                page.onMessage("type_roomData_failure_hr", new String[]{errorMessage});
            }
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        if (page != null) {
            page.onMessage("type_roomData_failure_hr", new String[]{"网络似乎不通"});
        }
    }
}
