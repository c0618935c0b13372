/*
 * Service that listens for connectivity broadcasts while it is alive; onCreate registers the
 * receiver and onDestroy unregisters it. Each broadcast is checked with
 * RetrofitService.isNetworkReachable, and the result goes through ListenerRegistry to MainActivity
 * and NewSearchActivity. A screen not registered at that moment is skipped.
 */
package isz.io.landlords.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;

/**
 * 网络状态服务: watches connectivity and tells the screens that show a no-network banner,
 * "type_network_error" when the network is gone and "TYPE_NETWORK_OK" when it is back.
 */
public class NetworkStateService extends Service {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (RetrofitService.getInstance().isNetworkReachable(context)) {
                // The two type strings differ in case, so receivers must match each one with this
                // exact spelling.
                notifyScreens("TYPE_NETWORK_OK");
            } else {
                notifyScreens("type_network_error");
            }
        }
    };

    private void notifyScreens(String type) {
        MessageListener mainPage = ListenerRegistry.getInstance().getListener("MainActivity");
        if (mainPage != null) {
            // The message array is null for these types, so listeners must not index it.
            mainPage.onMessage(type, null);
        }
        MessageListener searchPage = ListenerRegistry.getInstance().getListener("NewSearchActivity");
        if (searchPage != null) {
            searchPage.onMessage(type, null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only when it is started.
        return null;
    }
}
