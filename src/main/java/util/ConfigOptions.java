package util;

import app.vpn.VpnConfig;

public class ConfigOptions {

    /**
     * The user's own OpenVPN lines, added to the profile only while JX_CUSTOM is on.
     */
    public static String extraOptions() {
        if (VpnConfig.INSTANCE.isJxCustom()) {
            return VpnConfig.INSTANCE.getOvpnCustom() + "\n";
        }
        return "";
    }
}
