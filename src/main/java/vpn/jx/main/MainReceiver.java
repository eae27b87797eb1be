package vpn.jx.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.broadcast.LocalBroadcaster;

/**
 * Receives the Stop action of the service's notification and hands it to the service.
 */
public class MainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("sshtunnelservicestop".equals(intent.getAction())) {
            LocalBroadcaster.getInstance(context).sendBroadcast(new Intent(JxUdpVPNService.stopAction));
        }
    }
}
