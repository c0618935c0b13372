/*
 * Generic over the answer type so one class serves both the submit and the edit call; it checks
 * only isSuccess() and never reads the body. Success sends "type_roomData_succeed" with no values.
 * Failure sends "type_roomData_failure" with the error text and the HTTP code, "0" when no answer
 * came.
 */
package io.landlords.config;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports a room submit (POST, body ResponseBody) or edit (PUT, no body) to the editor screen
 * that asked; the body is not read.
 */
class RoomSaveCallback<T> implements Callback<T> {
    MessageListener page;
    final RoomRepository owner;
    final Context context;

    RoomSaveCallback(RoomRepository owner, String listenerName, Context context) {
        this.owner = owner;
        this.context = context;
        // Resolved once, at construction; a null listener means no message.
        page = ListenerRegistry.getInstance().getListener(listenerName);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccess()) {
            if (page != null) {
                page.onMessage("type_roomData_succeed", null);
            }
        } else {
            String errorMessage = UserManager.getInstance().parseError(response, context);
            if (page != null) {
                page.onMessage("type_roomData_failure", new String[]{errorMessage, String.valueOf(response.code())});
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (page != null) {
            page.onMessage("type_roomData_failure", new String[]{"网络似乎不通", "0"});
        }
    }
}
