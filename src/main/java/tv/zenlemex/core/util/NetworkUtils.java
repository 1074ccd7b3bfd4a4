/*
 * Answers connectivity questions from ConnectivityManager's active network. A missing service or
 * no active network counts as no connection.
 */
package tv.zenlemex.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's network connection.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE" (the connection's type name), or "NONE" without a connection.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A missing or unconnected network gives "NONE". Otherwise the platform's type name is
        // upper-cased, so callers can compare it with fixed uppercase names.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName().toUpperCase();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
