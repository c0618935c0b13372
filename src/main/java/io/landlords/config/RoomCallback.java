/*
 * On success the room is stored in RoomRepository before "type_room_succeed" goes out with no
 * values, so the receiver reads it through getRoom(). Error answers and failed calls send
 * "type_room_failure" with the error text and the HTTP code, or "0" when no answer came.
 */
package io.landlords.config;

import android.content.Context;

import isz.io.landlords.models.Room;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the loaded room for getRoom() and tells the screen that asked.
 */
class RoomCallback implements Callback<Room> {
    MessageListener page;
    final RoomRepository owner;
    final Context context;

    RoomCallback(RoomRepository owner, String listenerName, Context context) {
        this.owner = owner;
        this.context = context;
        // Resolved once, when the request starts; with no screen registered under the name, the
        // result is stored but nobody is told.
        page = ListenerRegistry.getInstance().getListener(listenerName);
    }

    @Override
    public void onResponse(Call<Room> call, Response<Room> response) {
        if (response.isSuccess()) {
            owner.setRoom(response.body());
            if (page != null) {
                page.onMessage("type_room_succeed", null);
            }
        } else {
            String errorMessage = UserManager.getInstance().parseError(response, context);
            if (page != null) {
                page.onMessage("type_room_failure", new String[]{errorMessage, String.valueOf(response.code())});
            }
        }
    }

    @Override
    public void onFailure(Call<Room> call, Throwable t) {
        if (page != null) {
            page.onMessage("type_room_failure", new String[]{"网络似乎不通", "0"});
        }
    }
}
