package app.vpn;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceChecker {

    /**
     * True when a tunnel device ("tun...") is already up on this device.
     */
    public static boolean isValid() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.getName().startsWith("tun") && nif.isUp()) {
                    return true;
                }
            }
        } catch (SocketException e) {
            return false;
        }
        return false;
    }
}
