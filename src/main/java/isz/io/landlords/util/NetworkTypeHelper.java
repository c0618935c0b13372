/*
 * Reports the active network's type name from ConnectivityManager, or "NONE" when no network is
 * active.
 */
package isz.io.landlords.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 获取当前网络类型, 如 WIFI、MOBILE; 没有网络时为 NONE.
 */
public class NetworkTypeHelper {

    /**
     * Held for the helper's whole life, so a context passed in stays reachable for as long as the
     * helper is.
     */
    private final Context context;

    public NetworkTypeHelper(Context context) {
        this.context = context;
    }

    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return "NONE";
        }
        // The platform's type name string, for example "WIFI" or "MOBILE".
        return info.getTypeName();
    }
}
