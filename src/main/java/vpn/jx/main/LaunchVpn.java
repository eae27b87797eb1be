/*
 * Requests VPN permission when launched with the main action, then checks for internet. With
 * permission and a connection it shows VpnWarningDialog and finishes. Without a connection it
 * records a cancelled state and shows a dialog. If the user declines permission, it records that
 * state and finishes.
 */
package vpn.jx.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.broadcast.LocalBroadcaster;
import app.status.ConnectionLevel;
import app.status.ConnectivityUtil;

import dev.jx.satunnel.R;

import loadBannerAd.IpAddressFetcher;
import loadBannerAd.VpnWarningDialog;

public class LaunchVpn extends AppCompatActivity implements DialogInterface.OnCancelListener {

    private void requestVpnPermission() {
        // VpnService.prepare returns null when permission is already granted. The result path is
        // then entered directly with request code 70 and RESULT_OK, just as after the system
        // dialog.
        final Intent vpnIntent = VpnService.prepare(this);
        if (vpnIntent != null) {
            ConnectivityUtil.setState("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission, ConnectionLevel.LEVEL_WAITING_FOR_USER_INPUT);

            try {
                startActivityForResult(vpnIntent, 70);
            } catch (ActivityNotFoundException ane) {

                // If no activity handles the permission intent, an error is shown and the log
                // screen is requested by local broadcast, while this activity stays open.
                ConnectivityUtil.showError(R.string.no_vpn_support_image);
                openLogs();
            }

        } else {
            onActivityResult(70, Activity.RESULT_OK, null);
        }
    }

    /**
     * Title and message are fixed text. The OK button and cancelling the dialog, through onCancel,
     * both record the cancelled state and finish.
     */
    private void showNoInternetDialog(int messageId) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.JxDialogStyle);
        alertDialogBuilder.setTitle("No Internet Connection...");
        alertDialogBuilder.setMessage("Please check internet ");
        alertDialogBuilder.setOnCancelListener(this);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
                ConnectivityUtil.setState("USER_VPN_PASSWORD_CANCELLED", "", R.string.state_user_vpn_password_cancelled, ConnectionLevel.LEVEL_NOTCONNECTED);
                finish();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void openLogs() {
        Intent intent = new Intent("vpn.jx.main:openLogs");
        LocalBroadcaster.getInstance(this).sendBroadcast(intent);
    }

    protected void startVpnIfMainAction() {
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            this.requestVpnPermission();
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Only request code 70 is handled, and only RESULT_OK and RESULT_CANCELED. Any other
        // result leaves the activity open.
        if (request == 70) {
            if (result == Activity.RESULT_OK) {

                if (IpAddressFetcher.hasInternet(this)) {

                    VpnWarningDialog.show(this);
                    finish();
                } else {

                    ConnectivityUtil.setState("USER_VPN_PASSWORD_CANCELLED", "", R.string.state_user_vpn_password_cancelled, ConnectionLevel.LEVEL_NOTCONNECTED);
                    showNoInternetDialog(R.string.error_internet_off);
                }

            } else if (result == Activity.RESULT_CANCELED) {
                ConnectivityUtil.setState("USER_VPN_PERMISSION_CANCELLED", "", R.string.state_user_vpn_permission_cancelled, ConnectionLevel.LEVEL_NOTCONNECTED);
                // On API 24 and above, the always-on warning is shown as well before finishing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ConnectivityUtil.showError(R.string.nought_alwayson_warning);
                }

                finish();
            }
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ConnectivityUtil.setState("USER_VPN_PASSWORD_CANCELLED", "", R.string.state_user_vpn_password_cancelled, ConnectionLevel.LEVEL_NOTCONNECTED);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launchvpn);
        // Only an ACTION_MAIN launch requests permission; any other action just shows the layout.
        this.startVpnIfMainAction();
    }

}
