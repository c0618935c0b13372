package io.landlords.config;

import android.content.Context;

import isz.io.landlords.models.bo.RoomBO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Caches one page of rooms and echoes messageType ("type_new_roomData" or "type_more_roomData")
 * back to the screen that asked. A failure always carries two values, the text and the HTTP code
 * ("0" when no answer came).
 */
class RoomListCallback implements Callback<RoomBO> {
    MessageListener page;
    final RoomRepository owner;
    final String messageType;
    final Context context;

    RoomListCallback(RoomRepository owner, String listenerName, String messageType, Context context) {
        this.owner = owner;
        this.messageType = messageType;
        this.context = context;
        // Looked up once, when the request starts.
        page = ListenerRegistry.getInstance().getListener(listenerName);
    }

    @Override
    public void onResponse(Call<RoomBO> call, Response<RoomBO> response) {
        if (response.isSuccess()) {
            // Only the latest page is held; each answer overwrites the previous one, so the screen
            // must read it on each message.
            owner.setMainRoomData(response.body());
            if (page != null) {
                // messageType tells the screen which request this page answers.
                page.onMessage("type_roomData_succeed", new String[]{messageType});
            }
        } else {
            String errorMessage = UserManager.getInstance().parseError(response, context);
            if (page != null) {
                // Same two-value shape as onFailure, so screens can always read values[1].
                page.onMessage("type_roomData_failure", new String[]{errorMessage, String.valueOf(response.code())});
            }
        }
    }

    @Override
    public void onFailure(Call<RoomBO> call, Throwable t) {
        if (page != null) {
            page.onMessage("type_roomData_failure", new String[]{"网络似乎不通", "0"});
        }
    }
}
