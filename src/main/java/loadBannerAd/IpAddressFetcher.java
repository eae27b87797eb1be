/*
 * Inspects the device's network: its first non-loopback IPv4 address, and whether the active
 * network is connected.
 */
package loadBannerAd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IpAddressFetcher {

    /**
     * The first IPv4 address of the device that is not a loopback one, or null when there is none.
     */
    public static String getLocalIp() {
        try {
            // Interfaces and addresses are checked in the order the system lists them, so with
            // several, the first match wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // If the interfaces cannot be listed, the result is null, the same as finding no
            // address.
            return null;
        }
        return null;
    }

    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when there is an active network and it is connected.
        return info != null && info.isConnected();
    }
}
