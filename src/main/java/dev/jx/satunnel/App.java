package dev.jx.satunnel;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import app.vpn.VpnConfig;

import util.AppStrings;

/**
 * Gives the settings and the string helper the app context, and creates the notification channels
 * that the tunnel service posts its status to.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VpnConfig.INSTANCE.attachContext(this);
        AppStrings.setContext(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("openvpn_newstat", "Connection status", NotificationManager.IMPORTANCE_LOW));
            nm.createNotificationChannel(new NotificationChannel("openvpn_bg", "Background", NotificationManager.IMPORTANCE_MIN));
            nm.createNotificationChannel(new NotificationChannel("openvpn_userreq", "Connected", NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
