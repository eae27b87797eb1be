/*
 * The launcher screen. Connect starts the LaunchVpn activity. Disconnect binds to the tunnel
 * service only if it is already running, sends a stop request, and unbinds at once. The log view
 * shows a copy of ConnectivityUtil's lines. It is filled on resume and again whenever an in-app
 * "vpn.jx.main:openLogs" broadcast arrives, for as long as the activity exists.
 */
package dev.jx.satunnel.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.broadcast.LocalBroadcaster;
import app.remote.TunnelCallback;
import app.status.ConnectivityUtil;

import dev.jx.satunnel.R;

import vpn.jx.main.JxUdpVPNService;
import vpn.jx.main.LaunchVpn;

/**
 * The launcher screen: Connect asks LaunchVpn to start the VPN, Disconnect asks a running tunnel
 * service to stop its tunnel, and the log shows what the app has logged.
 */
public class MainActivity extends AppCompatActivity {

    private TextView logView;

    /**
     * Lets other parts of the app bring the log view up to date while this screen is alive.
     */
    private final BroadcastReceiver openLogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLog();
        }
    };

    /**
     * Used only for Disconnect. Each connection serves one stop request and is then dropped.
     */
    private final ServiceConnection stopConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The result is null when the binder is not a TunnelCallback stub of this process, and
            // then no stop is sent.
            TunnelCallback callback = TunnelCallback.Stub.asInterface(service);
            if (callback != null) {
                callback.stopRequested();
            }
            // Unbinding right away means this binding does not keep the service alive after the
            // request.
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logView = findViewById(R.id.log);

        findViewById(R.id.connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LaunchVpn.class);
                intent.setAction(Intent.ACTION_MAIN);
                startActivity(intent);
            }
        });
        findViewById(R.id.disconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags 0: binds only a service that is already running.
                bindService(new Intent(MainActivity.this, JxUdpVPNService.class), stopConnection, 0);
            }
        });
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity object.
        LocalBroadcaster.getInstance(this).registerReceiver(openLogsReceiver, new IntentFilter("vpn.jx.main:openLogs"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lines may have been logged while the screen was hidden, so the view is refilled each
        // time it returns.
        showLog();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcaster.getInstance(this).unregisterReceiver(openLogsReceiver);
        super.onDestroy();
    }

    private void showLog() {
        // getLogLines returns a copy, so joining it needs no lock.
        logView.setText(TextUtils.join("\n", ConnectivityUtil.getLogLines()));
    }
}
