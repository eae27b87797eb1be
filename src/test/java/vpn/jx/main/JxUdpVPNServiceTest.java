/*
 * Runs JxUdpVPNService under Robolectric and checks what each kind of start does. A start with no
 * action posts the foreground notification and starts the tunnel thread, which writes
 * profile.ovpn, and the traffic thread. The vpn.jx.main:startTunnel action only runs the
 * once-a-second countdown on JX_TIME. The countdown's ticks run only when the main looper is
 * idled, so the tests advance it by hand; the tunnel and traffic threads run for real, so the
 * tests poll for their effects. Later tests cover the status notification, the Stop action,
 * disconnecting from MainActivity and removing the task.
 */
package vpn.jx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.status.ConnectionLevel;
import app.status.ConnectivityUtil;
import app.traffic.TrafficStats;
import app.vpn.VpnConfig;

import dev.jx.satunnel.R;
import dev.jx.satunnel.activity.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class JxUdpVPNServiceTest {

    private final VpnConfig config = VpnConfig.INSTANCE;
    /**
     * Set by start and destroyed in tearDown, or set to null by a test that destroys the service
     * itself.
     */
    private ServiceController<JxUdpVPNService> controller;

    @Before
    public void setUp() {
        // These statics outlive a single test, so each test resets them before its service starts.
        VpnConfig.MODE_DEFAULT = 0;
        JxUdpVPNService.isTunnelStarted = false;
        TrafficStats.recording = false;
        config.setMainServerName("Server A");
        config.setRemoteServer("localhost");
        config.setSquidProxy("localhost:3128");
        config.setSniHost("sni.test:443");
        // 100 seconds left, which the full start shows as 01m:40s.
        config.setJxTime("100");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // Runs what destroying the service posted to the main looper before the next test begins.
        idle();
    }

    private JxUdpVPNService start(Intent intent) {
        // Creates the service with the given intent and delivers one start command with flags 0
        // and start id 1.
        controller = Robolectric.buildService(JxUdpVPNService.class, intent).create().startCommand(0, 1);
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then fails if the condition still
        // does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private ShadowNotificationManager notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Waits until the tunnel thread wrote the profile and posted its states. */
    private void awaitTunnel(JxUdpVPNService service) throws InterruptedException {
        waitFor(() -> ConnectivityUtil.getLogLines().contains("started Tunnel Thread")
                && new File(service.getFilesDir(), "profile.ovpn").exists());
        // The short sleep and the idle let state changes the thread posted to the main looper run
        // before the test checks notifications.
        Thread.sleep(100);
        idle();
    }

    @Test
    public void startCommandStartsNotificationTunnelAndTraffic() throws Exception {
        // Cleared so the wait below sees the traffic thread's first sample rather than one left by
        // an earlier test.
        TrafficStats.rxBytes = null;
        JxUdpVPNService service = start(null);
        idle();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Server A", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Stop", notification.actions[0].title.toString());
        assertEquals("01m:40s", config.getJxRuntime());

        awaitTunnel(service);
        assertTrue(TrafficStats.recording);
        waitFor(() -> TrafficStats.rxBytes != null);
        // The history already holds a full window of samples once rxBytes is set.
        assertEquals(TrafficStats.WINDOW, TrafficStats.rxHistory.size());

        // Destroying the service ends the traffic thread; the next service starts its own.
        controller.destroy();
        controller = null;
        // The traffic thread ends within three seconds of destroy, and destroy also clears the
        // tunnel flag.
        service.notificationThread.join(3000);
        assertFalse(service.notificationThread.isAlive());
        assertFalse(JxUdpVPNService.isTunnelStarted);
    }

    @Test
    public void startTunnelActionOnlyStartsCountdownAndReceivers() {
        JxUdpVPNService service = start(new Intent("vpn.jx.main:startTunnel"));
        idle();
        assertNull(shadowOf(service).getLastForegroundNotification());
        // The first tick runs on the start command itself, so 100 becomes 99 without idling.
        assertEquals("99", config.getJxTime());
        assertFalse(JxUdpVPNService.isTunnelStarted);

        // A second start command replaces the running countdown instead of adding one.
        controller.startCommand(0, 2);
        // The second start takes one more second, 99 to 98, and one idle second takes one more, 98
        // to 97; two countdowns running at once would have taken two.
        assertEquals("98", config.getJxTime());
        idleFor(1);
        assertEquals("97", config.getJxTime());
    }

    @Test
    public void countdownTopsUpCountsAndEnds() {
        config.setJxTime("0");
        start(new Intent("vpn.jx.main:startTunnel"));
        // A time of 0 is topped up to 10800 seconds, and the first tick takes it to 10799; the
        // runtime text shows the value from before the tick, so it reads 3h:00m:00s.
        assertEquals("10799", config.getJxTime());
        assertEquals("3h:00m:00s", config.getJxRuntime());
        idleFor(1);
        assertEquals("10798", config.getJxTime());
        assertEquals("2h:59m:59s", config.getJxRuntime());
        // JX_EARN is set after a top-up; the start from a stored time below leaves it off.
        assertTrue(config.isJxEarn());
        controller.destroy();
        controller = null;

        // A stored time in a new process: the saved time counts down from it, not from 0.
        VpnConfig.MODE_DEFAULT = 0;
        config.setJxTime("3");
        config.setJxUpT(true);
        start(new Intent("vpn.jx.main:startTunnel"));
        idle();
        // From 3, the first tick leaves 2, with the runtime one tick behind at 03s; this start
        // also clears JX_UP_T.
        assertEquals("2", config.getJxTime());
        assertEquals("03s", config.getJxRuntime());
        assertFalse(config.isJxEarn());
        assertFalse(config.isJxUpT());
        idleFor(1);
        assertEquals("02s", config.getJxRuntime());
        // Four more seconds run the count down to 0, which sets JX_ST and posts the time-up
        // notification with id 4130.
        idleFor(4);
        assertEquals("0", config.getJxTime());
        assertTrue(config.getBoolean("JX_ST", false));
        Notification timeUp = notifications().getNotification(4130);
        assertEquals("Your Time Has Ended!", timeUp.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void stateChangesSwapTheStatusNotification() throws Exception {
        JxUdpVPNService service = start(null);
        awaitTunnel(service);
        // Status notifications use the hash code of a channel name as their id: openvpn_userreq
        // while connected, openvpn_bg in other states, and none under openvpn_newstat here.
        int connected = "openvpn_userreq".hashCode();
        int other = "openvpn_bg".hashCode();
        assertNotNull(notifications().getNotification(connected));
        assertNull(notifications().getNotification("openvpn_newstat".hashCode()));

        ConnectivityUtil.setState("RECONNECTING", "", R.string.state_connecting, ConnectionLevel.LEVEL_CONNECTING);
        // Moving to a connecting state cancels the connected notification and posts the other id
        // with the cloud-off icon.
        assertNull(notifications().getNotification(connected));
        assertEquals(R.drawable.ic_cloud_off_black_24dp, notifications().getNotification(other).getSmallIcon().getResId());

        ConnectivityUtil.setState("CONNECTED", "", R.string.state_connected, ConnectionLevel.LEVEL_CONNECTED);
        // Going back to connected swaps the two again and uses the cloud icon.
        assertNull(notifications().getNotification(other));
        assertEquals(R.drawable.ic_cloud_black_24dp, notifications().getNotification(connected).getSmallIcon().getResId());

        // Waiting for the user's consent comes without an intent: the notification opens MainActivity.
        ConnectivityUtil.setState("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission, ConnectionLevel.LEVEL_WAITING_FOR_USER_INPUT);
        Intent opened = shadowOf(notifications().getNotification(other).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void stopActionOfTheNotificationStopsTheService() throws Exception {
        JxUdpVPNService service = start(null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The idle that follows lets the sent intent be handled before the checks.
        notification.actions[0].actionIntent.send();
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void disconnectStopsTunnelAndCountdownButNotTheService() throws Exception {
        JxUdpVPNService service = start(null);
        awaitTunnel(service);
        Application app = RuntimeEnvironment.getApplication();
        // Registers the service's binder for bind requests to JxUdpVPNService, so MainActivity's
        // Disconnect button reaches this running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JxUdpVPNService.class), service.onBind(null));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.disconnect).performClick();
        idle();

        String time = config.getJxTime();
        idleFor(3);
        // Three idle seconds leave JX_TIME unchanged, so disconnecting stopped the countdown.
        assertEquals(time, config.getJxTime());
        assertTrue(ConnectivityUtil.getLogLines().get(ConnectivityUtil.getLogLines().size() - 1).startsWith("NOPROCESS"));
        // The tunnel ends with a NOPROCESS state logged, while the service itself keeps running.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void taskRemovedRelaunchesMainActivity() {
        JxUdpVPNService service = start(new Intent("vpn.jx.main:startTunnel"));
        service.onTaskRemoved(null);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is set, as Android requires when an activity is started from a
        // service context.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
