/*
 * Reduces the active network to one of three label strings.
 */
package app.vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateHelper {

    /**
     * "wifi_enabled" or "mobile_enabled" for the connected active network, else "no_network".
     */
    public static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network and a network that is not connected give the same result.
        if (info == null || !info.isConnected()) {
            return "no_network";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi_enabled";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile_enabled";
        }
        // Any other connected type, such as Ethernet, also falls here.
        return "no_network";
    }
}
