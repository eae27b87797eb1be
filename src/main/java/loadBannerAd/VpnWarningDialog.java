package loadBannerAd;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import dev.jx.satunnel.R;

import vpn.jx.main.JxUdpVPNService;

public class VpnWarningDialog {

    /**
     * The step after consent: starts the tunnel service. The caller finishes right after, so the
     * notice is a Toast, which outlives the activity.
     */
    public static void show(Activity activity) {
        activity.startService(new Intent(activity, JxUdpVPNService.class));
        Toast.makeText(activity, R.string.starting_service_ssh, Toast.LENGTH_SHORT).show();
    }
}
