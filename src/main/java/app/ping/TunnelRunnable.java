package app.ping;

import android.content.Context;
import android.os.Handler;

import app.status.ConnectionLevel;
import app.status.ConnectivityUtil;
import app.vpn.TextFiles;
import app.vpn.VpnConfig;

import dev.jx.satunnel.R;

/**
 * The tunnel's work on the service's tunnel thread: writes the OpenVPN profile from the stored
 * settings and keeps a Pinger going through the local proxy until interrupted. States are posted
 * to the service's handler, so the service's notification is only touched on its own thread.
 */
public class TunnelRunnable implements Runnable {

    public static final String PROFILE_FILE = "profile.ovpn";

    public interface StateCallback {
    }

    private final Handler handler;
    private final Context context;
    private StateCallback callback;
    private Pinger pinger;
    private boolean interrupted;

    public TunnelRunnable(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    public void setCallback(StateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        postState("CONNECTING", R.string.state_connecting, ConnectionLevel.LEVEL_CONNECTING);
        try {
            TextFiles.writeFile(context, PROFILE_FILE, VpnConfig.INSTANCE.buildProxyRemote());
            synchronized (this) {
                if (interrupted) {
                    return;
                }
                pinger = new Pinger(VpnConfig.INSTANCE.getSniHostName());
                pinger.startPinging();
            }
            postState("CONNECTED", R.string.state_connected, ConnectionLevel.LEVEL_CONNECTED);
        } catch (Exception e) {
            ConnectivityUtil.logException(e);
            postState("NOPROCESS", R.string.state_noprocess, ConnectionLevel.LEVEL_NOTCONNECTED);
        }
    }

    public synchronized void interrupt() {
        interrupted = true;
        if (pinger != null) {
            pinger.stopPinging();
            pinger = null;
        }
        postState("NOPROCESS", R.string.state_noprocess, ConnectionLevel.LEVEL_NOTCONNECTED);
    }

    private void postState(final String state, final int resid, final ConnectionLevel level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ConnectivityUtil.setState(state, "", resid, level);
            }
        });
    }
}
