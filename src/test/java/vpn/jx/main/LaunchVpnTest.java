/*
 * Follows LaunchVpn, the activity the Connect button opens with ACTION_MAIN, through each of its
 * outcomes. With the user's VPN consent it starts JxUdpVPNService, shows the starting toast and
 * finishes. Without an active network it shows a dialog, and OK or cancel finishes it without
 * starting a service. A refused consent logs the cancellation and the always-on warning, and a
 * consent screen that cannot be found logs an error that appears in MainActivity's log view.
 * ShadowVpnService.setPrepareResult decides whether VpnService.prepare asks for consent.
 */
package vpn.jx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import app.status.ConnectivityUtil;

import dev.jx.satunnel.R;
import dev.jx.satunnel.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class LaunchVpnTest {

    private static LaunchVpn launch() {
        // Builds and sets up LaunchVpn with the same ACTION_MAIN intent that MainActivity sends.
        return Robolectric.buildActivity(LaunchVpn.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static String lastLogLine() {
        List<String> lines = ConnectivityUtil.getLogLines();
        return lines.get(lines.size() - 1);
    }

    @Test
    public void connectFromMainActivityStartsTheServiceOnceConsentIsGiven() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.connect).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchVpn.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, started.getAction());

        LaunchVpn launchVpn = Robolectric.buildActivity(LaunchVpn.class, started).setup().get();
        // The consent intent comes from VpnService.prepare and is started for a result; answering
        // RESULT_OK lets the launch go on.
        Intent consent = shadowOf(launchVpn).getNextStartedActivityForResult().intent;
        shadowOf(launchVpn).receiveResult(consent, Activity.RESULT_OK, null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(JxUdpVPNService.class.getName(), service.getComponent().getClassName());
        assertEquals(main.getString(R.string.starting_service_ssh), ShadowToast.getTextOfLatestToast());
        assertTrue(launchVpn.isFinishing());
    }

    @Test
    public void noInternetShowsDialogWhoseOkOrCancelFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes LaunchVpn treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Consent given earlier: prepare asks nothing.
        ShadowVpnService.setPrepareResult(null);

        LaunchVpn okActivity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection...", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(okActivity.isFinishing());
        // Pressing OK logs the USER_VPN_PASSWORD_CANCELLED state before finishing.
        assertTrue(lastLogLine().startsWith("USER_VPN_PASSWORD_CANCELLED"));

        LaunchVpn cancelActivity = launch();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelActivity.isFinishing());
        // Cancelling the dialog also finishes without starting the service.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() == null);
    }

    @Test
    public void refusedConsentLogsTheAlwaysOnWarningAndFinishes() {
        Intent consent = new Intent("test.VPN_CONSENT");
        ShadowVpnService.setPrepareResult(consent);
        LaunchVpn activity = launch();
        // Asking for consent logs the USER_VPN_PERMISSION state, and the intent that prepare
        // returned is the one started for a result.
        assertTrue(lastLogLine().startsWith("USER_VPN_PERMISSION"));
        assertEquals(consent, shadowOf(activity).getNextStartedActivityForResult().intent);

        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        List<String> lines = ConnectivityUtil.getLogLines();
        // A refused consent logs two lines: the cancelled state, then the always-on warning text.
        assertTrue(lines.get(lines.size() - 2).startsWith("USER_VPN_PERMISSION_CANCELLED"));
        assertEquals(activity.getString(R.string.nought_alwayson_warning), lastLogLine());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingConsentScreenLogsErrorAndOpensTheLog() {
        ShadowVpnService.setPrepareResult(new Intent("test.NO_SUCH_SCREEN"));
        // checkActivities(true) makes starting an intent that no activity handles fail, as it
        // would on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView log = main.findViewById(R.id.log);
        // Cleared so that the check below sees only text logged by this launch.
        log.setText("");

        launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log.getText().toString().endsWith(main.getString(R.string.no_vpn_support_image)));
    }
}
