/*
 * Stores the configuration from a successful answer in RoomRepository, then tells the screen
 * registered as "MainActivity" with "type_room_config_succeed". It stores first because screens
 * read getRoomConfiguration() once told; the detail screen takes its fee, usage and fitment labels
 * from it. Failures send "type_room_config_failure" with the error text and HTTP code, "0" when
 * the call itself failed.
 */
package io.landlords.config;

import android.content.Context;

import isz.io.landlords.models.bo.RoomConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Caches the room configuration and tells the main screen, which builds its list only after it.
 */
class RoomConfigCallback implements Callback<RoomConfiguration> {
    MessageListener mainPage;
    final RoomRepository owner;
    final Context context;

    RoomConfigCallback(RoomRepository owner, Context context) {
        this.owner = owner;
        this.context = context;
        // Fixed name, resolved once; if MainActivity is not registered yet, the configuration is
        // still cached.
        mainPage = ListenerRegistry.getInstance().getListener("MainActivity");
    }

    @Override
    public void onResponse(Call<RoomConfiguration> call, Response<RoomConfiguration> response) {
        if (response.isSuccess()) {
            owner.setRoomConfiguration(response.body());
            if (mainPage != null) {
                mainPage.onMessage("type_room_config_succeed", null);
            }
        } else {
            String errorMessage = UserManager.getInstance().parseError(response, context);
            if (mainPage != null) {
                mainPage.onMessage("type_room_config_failure", new String[]{errorMessage, String.valueOf(response.code())});
            }
        }
    }

    @Override
    public void onFailure(Call<RoomConfiguration> call, Throwable t) {
        if (mainPage != null) {
            mainPage.onMessage("type_room_config_failure", new String[]{"网络似乎不通", "0"});
        }
    }
}
