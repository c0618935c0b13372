/*
 * Stores a successful building-list answer in RoomRepository and then notifies the screen
 * registered as "NewSearchActivity". An error answer or a failed call sends
 * "type_roomData_failure" with the error text and HTTP code instead. The list is stored before the
 * message goes out, so the screen can read getHouses() when it arrives.
 */
package io.landlords.config;

import android.content.Context;

import isz.io.landlords.models.vo.Houses;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Caches the building list for the search screen.
 */
class HousesCallback implements Callback<List<Houses>> {
    MessageListener searchPage;
    final RoomRepository owner;
    final Context context;

    HousesCallback(RoomRepository owner, Context context) {
        this.owner = owner;
        this.context = context;
        // Looked up once, when the callback is built, so only a screen registered before the
        // request starts hears the result; null drops every message.
        searchPage = ListenerRegistry.getInstance().getListener("NewSearchActivity");
    }

    @Override
    public void onResponse(Call<List<Houses>> call, Response<List<Houses>> response) {
        if (response.isSuccess()) {
            owner.setHouses(response.body());
            if (searchPage != null) {
                searchPage.onMessage("type_roomData_succeed", null);
            }
        } else {
            String errorMessage = UserManager.getInstance().parseError(response, context);
            if (searchPage != null) {
                searchPage.onMessage("type_roomData_failure", new String[]{errorMessage, String.valueOf(response.code())});
            }
        }
    }

    @Override
    public void onFailure(Call<List<Houses>> call, Throwable t) {
        if (searchPage != null) {
            // No HTTP answer came, so the code slot is "0".
            searchPage.onMessage("type_roomData_failure", new String[]{"网络似乎不通", "0"});
        }
    }
}
