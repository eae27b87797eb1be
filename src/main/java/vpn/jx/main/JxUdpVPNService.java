/*
 * Runs the VPN as a foreground service. onCreate registers a default-network callback and a local
 * receiver for the stop and restart actions. Each start command restarts a per-second countdown
 * kept in VpnConfig and posts a status notification. The first start, guarded by the static
 * isTunnelStarted flag, spawns a thread that refreshes traffic stats every second and begins
 * traffic recording. A tunnel thread starts only when DeviceChecker.isValid() is false and no
 * tunnel exists. ConnectivityUtil state changes repost the notification once that thread exists.
 * onDestroy stops the tunnel and countdown, ends the traffic loop, unregisters receivers and
 * resets ConnectivityUtil state.
 */
package vpn.jx.main;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.broadcast.LocalBroadcaster;

import app.ping.TunnelRunnable;

import app.remote.TunnelCallback;

import app.status.ConnectionLevel;
import app.status.ConnectivityUtil;

import app.traffic.TrafficSamples;
import app.traffic.TrafficStats;

import app.vpn.DeviceChecker;
import app.vpn.NetworkStateHelper;
import app.vpn.VpnConfig;

import dev.jx.satunnel.R;
import dev.jx.satunnel.activity.MainActivity;

import loadBannerAd.IpAddressFetcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class JxUdpVPNService extends Service implements ConnectivityUtil.StateListener {

    private static final String logTag = JxUdpVPNService.class.getSimpleName();

    /**
     * Both action names carry the class name as a prefix, so only broadcasts built from these
     * constants match; commandReceiver handles both.
     */
    public static final String restartAction = JxUdpVPNService.class.getName() + "::restartservicebroadcast";
    public static final String stopAction = JxUdpVPNService.class.getName() + "::stopservicebroadcast";

    /**
     * Once this is set, later start commands do not start another sampling thread or restart
     * traffic recording. onDestroy ends the thread and clears it.
     */
    public static boolean isTunnelStarted = false;

    /**
     * Returned from onBind; a bound client's stopRequested call reaches stopTunnel through it.
     */
    private final IBinder binder;
    private NotificationManager notificationManager;
    private ConnectivityManager connectivityManager;
    private Thread vpnThread;

    private TunnelRunnable tunnel;
    Thread notificationThread;

    private Handler handler;


    int retryDelay = 5000;
    static int startAttempts = 0;
    /**
     * Created on the first showStatusNotification and reused afterwards. Title, alert-once,
     * ongoing flag, stop action and category are set once; later calls change only icon, text,
     * intent, time, priority and channel.
     */
    private Notification.Builder notificationBuilder = null;
    /**
     * Channel of the last posted status notification. Its hashCode is that notification's id, so a
     * channel change can cancel the old one.
     */
    private String lastChannelId;

    /**
     * Static, so the repeat check in logNetworkInfo also spans service instances.
     */
    private static String lastStatus;


    private long timeLimit;
    /**
     * Milliseconds left on the countdown; each onTick updates it, and setTimeLimit resets it to
     * timeLimit.
     */
    private long remainingTime;
    private CountDownTimer timer;

    /**
     * A broadcast without an action is ignored. The stop action calls stopService.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null)
                return;

            if (action.equals(JxUdpVPNService.restartAction)) {

                new Thread(new Runnable() {
                    public void run() {

                    }
                }).start();
            } else if (action.equals(JxUdpVPNService.stopAction)) {
                // stopService only posts its work to handler, so the teardown runs later on the
                // thread that created handler in onCreate.
                stopService();
            }
        }
    };


    public JxUdpVPNService() {
        // stopRequested cancels the countdown and interrupts the tunnel, but it does not stop the
        // service or remove its notification.
        binder = new TunnelCallback.Stub() {
            @Override
            public void stopRequested() {
                stopTunnel();
            }

        };
    }


    /**
     * Only logs changes to the default network; it is registered and unregistered only on API 24
     * and above.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            ConnectivityUtil.logDebug("Rede disponivel");
        }

        @Override
        public void onLost(Network network) {
            ConnectivityUtil.logDebug("Rede perdida");
        }

        @Override
        public void onUnavailable() {
            ConnectivityUtil.logDebug("Rede indisponivel");
        }

    };


    /**
     * The null check makes repeated calls harmless. Clearing the field tells restartTimer that no
     * countdown is running.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Splits remainingTime into hours, minutes and seconds and uses the shortest format with a
     * nonzero leading unit. For example, 3,725,000 ms gives 1h:02m:05s, 125,000 ms gives 02m:05s
     * and 9,000 ms gives 09s.
     */
    private void updateTimerText() {
        int hrs = (int) (remainingTime / 1000) / 3600;
        int min = (int) (remainingTime / 1000 % 3600) / 60;
        int sec = (int) (remainingTime / 1000) % 60;

        String formattedTime;
        if (hrs > 0) {
            formattedTime = String.format(Locale.getDefault(), "%dh:%02dm:%02ds", hrs, min, sec);
        } else if (min > 0) {
            formattedTime = String.format(Locale.getDefault(), "%02dm:%02ds", min, sec);
        } else {
            formattedTime = String.format(Locale.getDefault(), "%02ds", sec);
        }

        VpnConfig.INSTANCE.setJxRuntime(formattedTime);
    }


    /**
     * Adds a Stop button that broadcasts sshtunnelservicestop to MainReceiver. FLAG_CANCEL_CURRENT
     * replaces an earlier pending intent with request code 0. FLAG_IMMUTABLE is added on API 31
     * and above, where a mutability flag is required.
     */
    private void addStopAction(Notification.Builder nb) {
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;
        Intent intent = new Intent(this, MainReceiver.class);
        intent.setAction("sshtunnelservicestop");
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, flags);

        nb.addAction(R.drawable.ic_power_settings_new_black_24dp, getString(R.string.stop), pIntent);
    }


    private long endTime;

    /**
     * Called only inside an API 26 check, since NotificationChannel exists from that level on.
     */
    private void createNotificationChannel(NotificationManager nm, String channelId) {
        String channelName = "Developer";
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setShowBadge(true);
        nm.createNotificationChannel(mChannel);
    }


    /**
     * Opens MainActivity and brings an existing instance to the front instead of stacking a new
     * one. The immutable flag is added only on API 31 and above.
     */
    public static PendingIntent createActivityPendingIntent(Context context) {
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, MainActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        return PendingIntent.getActivity(context, 0, intent, flags);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setPriorityReflective(int priority, Notification.Builder nb) {
        // A priority of 0 skips both calls, so the chronometer stays off too. Otherwise both
        // setters are looked up by reflection. A lookup or invocation failure is logged, and any
        // call after the failing one is skipped.
        if (priority != 0) {
            try {
                Method setPriority = nb.getClass().getMethod("setPriority", Integer.TYPE);
                setPriority.invoke(nb, priority);

                Method setUsesChronometer = nb.getClass().getMethod("setUsesChronometer", Boolean.TYPE);
                setUsesChronometer.invoke(nb, true);


            } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException
                    | IllegalAccessException e) {
                ConnectivityUtil.logException(e);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyCategory(Notification.Builder nb, String category) {
        nb.setCategory(category);
        // Local-only keeps the notification from being bridged to other devices.
        nb.setLocalOnly(true);

    }


    /**
     * Posted by the countdown's onFinish under the fixed id 4130, apart from the channel-hash ids
     * of the status notification. On API 26 and above it uses the channel package name plus ".jx",
     * which is created first.
     */
    private void showTimeUpNotification() {
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getPackageName() + ".jx";
            builder.setChannelId(channelId);

            createNotificationChannel(nm, channelId);
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);

        builder.setContentTitle("Your Time Has Ended!")
                .setContentText("Thank You For Using The App!")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.jx_linear_logo))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.jx_linear_logo);

        // getNotification builds the notification the same way as build().
        Notification notification = builder.getNotification();
        nm.notify(4130, notification);
    }


    /**
     * Does nothing when no countdown exists, such as after stopTunnel. Otherwise startCountdown
     * re-reads the stored time and starts over.
     */
    private void restartTimer() {
        if (timer != null) {
            timer.cancel();
            startCountdown();
        }
    }

    private void resetRemainingTime() {
        remainingTime = timeLimit;

        updateTimerText();
    }

    /**
     * Also resets remainingTime and the displayed runtime, so the countdown starts from the full
     * limit.
     */
    private void setTimeLimit(long timeLimitInMillis) {
        timeLimit = timeLimitInMillis;
        resetRemainingTime();
    }


    /**
     * Creates or updates the status notification and makes it the service's foreground
     * notification. The id is channelId.hashCode(), so each channel gets its own notification.
     */
    private void showStatusNotification(String status, String channelId, long when, ConnectionLevel connectionLevel, Intent intent) {

        int priority = 0;

        int icon = iconForLevel(connectionLevel);
        if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setOnlyAlertOnce(true)
                    .setOngoing(true);

            addStopAction(notificationBuilder);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                applyCategory(notificationBuilder, "service");


        }


        // openvpn_bg gives minimum priority and openvpn_userreq maximum. Any other channel, such
        // as openvpn_newstat from onStartCommand, keeps 0, and setPriorityReflective then does
        // nothing.
        if (channelId.equals("openvpn_bg")) {
            priority = Notification.PRIORITY_MIN;
        } else if (channelId.equals("openvpn_userreq")) {
            priority = Notification.PRIORITY_MAX;

        }

        notificationBuilder.setSmallIcon(icon);

        notificationBuilder.setContentText(status);

        // Only the waiting-for-input level opens the caller's intent, when it has one. Every other
        // level opens MainActivity.
        if (connectionLevel == ConnectionLevel.LEVEL_WAITING_FOR_USER_INPUT && intent != null) {
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);

            notificationBuilder.setContentIntent(pendingIntent);

        } else {
            notificationBuilder.setContentIntent(createActivityPendingIntent(this));
        }

        // A when of 0 leaves the builder's timestamp unchanged; both callers shown pass 0.
        if (when != 0)
            notificationBuilder.setWhen(when);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setPriorityReflective(priority, notificationBuilder);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId);

        }

        // A null or empty status sets no ticker, so the reused builder keeps its earlier ticker
        // text.
        if (status != null && !status.equals(""))
            notificationBuilder.setTicker(status);

        Notification notification = notificationBuilder.build();
        int id = channelId.hashCode();
        // startForeground keeps the service in the foreground; notify posts the same notification
        // under the same id.
        startForeground(id, notification);
        notificationManager.notify(id, notification);

        if (lastChannelId != null && !channelId.equals(lastChannelId))
            // Cancel old notification
            notificationManager.cancel(lastChannelId.hashCode());
        lastChannelId = channelId;
    }



    /**
     * The stored time is a count of seconds kept as a string, and a non-numeric value makes
     * parseInt throw. When it is 0 or below, MODE_DEFAULT is topped up by MODE_ALT and
     * DURATION_3_HOURS and stored first. Otherwise MODE_DEFAULT takes the stored time, and a
     * stored "90" gives a 90000 ms countdown. A countdown that is still running is cancelled
     * first.
     */
    private void startCountdown() {
        cancelTimer();
        if (Integer.parseInt(VpnConfig.INSTANCE.getJxTime()) <= 0) {
            VpnConfig.MODE_DEFAULT = VpnConfig.MODE_DEFAULT + VpnConfig.MODE_ALT + VpnConfig.DURATION_3_HOURS;
            String updatedDuration = "" + VpnConfig.MODE_DEFAULT;
            VpnConfig.INSTANCE.setJxTime(updatedDuration);
            setTimeLimit(Long.parseLong(updatedDuration) * 1000L);

            int hours = Integer.valueOf(updatedDuration) / 3600;
            int minutes = Integer.valueOf(updatedDuration) % 3600 / 60;
            int seconds = Integer.valueOf(updatedDuration) % 60;

            String formattedTime;
            if (hours > 0) {
                formattedTime = String.format(Locale.getDefault(), "%dh:%02dm:%02ds", hours, minutes, seconds);
            } else if (minutes > 0) {
                formattedTime = String.format(Locale.getDefault(), "%02dm:%02ds", minutes, seconds);
            } else {
                formattedTime = String.format(Locale.getDefault(), "%02ds", seconds);
            }

            VpnConfig.INSTANCE.setJxRuntime(formattedTime);

        } else {
            VpnConfig.MODE_DEFAULT = Integer.parseInt(VpnConfig.INSTANCE.getJxTime());
            setTimeLimit(Long.parseLong(VpnConfig.INSTANCE.getJxTime()) * 1000L);
        }

        // Wall-clock moment at which the current countdown is due to end.
        endTime = System.currentTimeMillis() + remainingTime;

        // Ticks every 1000 ms for remainingTime. CountDownTimer delivers its callbacks on the
        // looper of the thread that starts it; here that is the thread running onStartCommand or
        // restartTimer.
        timer = new CountDownTimer(remainingTime, 1000) {
            public void onFinish() {
                // Marks VpnConfig's end flag, zeroes the stored time and posts the time-up
                // notification. The tunnel itself is left running.
                VpnConfig.INSTANCE.setJxSt(true);
                VpnConfig.INSTANCE.setJxTime("0");
                showTimeUpNotification();
            }

            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                updateTimerText();

                // When VpnConfig's update flag is set, the flag is cleared and the countdown
                // restarts one second later. The restart re-reads the stored time, so a changed
                // value takes effect.
                if (VpnConfig.INSTANCE.isJxUpT()) {
                    VpnConfig.INSTANCE.setJxUpT(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartTimer();
                        }
                    }, 1000);
                }

                // The stored second count drops by one each tick, alongside the timer, so a
                // restart resumes from the seconds left. At 10000 or more seconds the earn flag is
                // set; below that it is cleared.
                VpnConfig.MODE_DEFAULT--;
                VpnConfig.INSTANCE.setJxTime(String.valueOf(VpnConfig.MODE_DEFAULT));
                int time = Integer.valueOf(VpnConfig.INSTANCE.getJxTime());
                if (time < 10000) {
                    if (VpnConfig.INSTANCE.isJxEarn()) {
                        VpnConfig.INSTANCE.setJxEarn(false);
                    }
                } else {
                    VpnConfig.INSTANCE.setJxEarn(true);
                }
            }
        }.start();
    }

    /**
     * This runs once, in onCreate. unregisterReceivers in onDestroy is the matching call,
     * including the API 24 check.
     */
    private void registerReceivers() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }


        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(stopAction);
        ifilter.addAction(restartAction);

        LocalBroadcaster.getInstance(this).registerReceiver(commandReceiver, ifilter);
    }

    private void unregisterReceivers() {
        LocalBroadcaster.getInstance(this).unregisterReceiver(commandReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            connectivityManager.unregisterNetworkCallback(networkCallback);

    }

    /**
     * Saves the latest totals. While recording, each history drops its oldest sample and appends
     * the new one, so its length stays the same. Each history must already hold an entry, since
     * remove(0) on an empty list throws IndexOutOfBoundsException.
     */
    public void storeTrafficData(Long rx, Long tx) {

        TrafficStats.rxBytes = rx;
        TrafficStats.txBytes = tx;

        if (TrafficStats.recording) {
            TrafficStats.rxHistory.remove(0);
            TrafficStats.txHistory.remove(0);

            TrafficStats.rxHistory.add(rx);
            TrafficStats.txHistory.add(tx);

        }

        Log.e("storeddata", "test " + String.valueOf(TrafficStats.rxHistory.size()));
    }

    /**
     * NotificationRunnable calls this once a second. It reads the received total from element 0 of
     * TrafficSamples.load() and the sent total from element 1, then stores them.
     */
    public void refreshTrafficStats() {

        String mNetworkType = NetworkStateHelper.networkType(getApplicationContext());

        List<Long> stats = TrafficSamples.load();

        Long newBytesReceived = stats.get(0);
        Long newBytesSent = stats.get(1);

        storeTrafficData(newBytesReceived, newBytesSent);

        if (mNetworkType.equals("wifi_enabled")) {

        } else if (mNetworkType.equals("mobile_enabled")) {

        }
    }

    /**
     * Metodo onStateChanged vindo da instancia encapsuladora do ConnectivityUtil.
     **/
    @Override
    public void onStateChanged(String state, String logmessage, int resid, ConnectionLevel level, Intent intent) {
        // Ignored until startTunnel has created the tunnel thread.
        if (vpnThread == null)
            return;

        // The connected level uses openvpn_userreq and every other level openvpn_bg. The
        // notification text is always the main server name, not the state message.
        String channel = "openvpn_bg";
        if (level.equals(ConnectionLevel.LEVEL_CONNECTED)) {
            channel = "openvpn_userreq";
        }

        showStatusNotification(VpnConfig.INSTANCE.getMainServerName(), channel, 0, level, intent);

    }

    /**
     * Returns the local IP from IpAddressFetcher when a network is connected or connecting. With
     * no active network it returns "Indisponivel".
     */
    protected String currentNetworkType() {
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        if (netInfo == null || !netInfo.isConnectedOrConnecting())
            return "Indisponivel";


        return IpAddressFetcher.getLocalIp();
    }

    @Override
    public void onCreate() {
        Log.i(logTag, "onCreate");

        super.onCreate();
        // handler is bound to the thread running onCreate; stopService and the tunnel post through
        // it, so onCreate must run first.
        handler = new Handler();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");

        super.onDestroy();
        // The tunnel, the countdown and the traffic thread stop before the receivers are removed,
        // and the shared state is reset last.
        stopTunnel();
        if (notificationThread != null) {
            notificationThread.setName("stopped");
            // isTunnelStarted is reset only when a traffic thread exists. The rename to "stopped"
            // ends NotificationRunnable's loop after its current one-second wait.
            isTunnelStarted = false;
        }
        unregisterReceivers();
        ConnectivityUtil.resetState(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ConnectivityUtil.logWarning("Aviso de pouca memória!");

    }

    /**
     * The countdown starts before the action check, so the startTunnel action gets it too (and the
     * receivers from onCreate) but returns before the notification and tunnel setup.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        Log.i(logTag, "onStartCommand");
        startCountdown();
        ConnectivityUtil.initialize(this);

        if (intent != null && "vpn.jx.main:startTunnel".equals(intent.getAction())) {
            return START_NOT_STICKY;
        }


        String channel = "openvpn_newstat";


        // Every start command first shows the connected icon on openvpn_newstat, so priority stays
        // 0.
        ConnectionLevel level = ConnectionLevel.LEVEL_CONNECTED;

        showStatusNotification(VpnConfig.INSTANCE.getMainServerName(), channel, 0, level, null);

        // The tunnel starts on a new thread, because startTunnel is synchronized with stopTunnel
        // and should not hold up onStartCommand.
        if (!DeviceChecker.isValid() && tunnel == null) {

            new Thread(new Runnable() {
                public void run() {
                    startTunnel();
                }
            }).start();

        }

        // isTunnelStarted is static, so it guards across service instances. TrafficStats.start
        // runs only when recording is not already on.
        if (!isTunnelStarted) {

            isTunnelStarted = true;

            notificationThread = new Thread(new NotificationRunnable(startId));

            notificationThread.setName("showNotification");

            notificationThread.start();

            if (!TrafficStats.recording) {
                TrafficStats.start();
            }

        }


        // START_NOT_STICKY: if the system kills the service, it is not recreated until a new start
        // request arrives.
        return START_NOT_STICKY;

    }


    /**
     * Refreshes traffic stats once per second until onDestroy renames notificationThread. An
     * interrupt is only printed, and the loop goes on.
     */
    final class NotificationRunnable implements Runnable {

        int startId;

        NotificationRunnable(int startId) {
            this.startId = startId;
        }

        public void run() {
            synchronized (this) {
                // The loop runs while the thread's name is still showNotification; onDestroy
                // renames it to end the loop. wait(1000) on this runnable's own monitor works as a
                // one-second pause between refreshes.
                while (notificationThread.getName() == "showNotification") {
                    refreshTrafficStats();
                    try {
                        wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, MainActivity is started again. FLAG_ACTIVITY_NEW_TASK is
        // required when starting an activity from a service context.
        Log.d(logTag, "task removed");

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Text is detailed state, subtype, "to", type name and extra info, for example "CONNECTED LTE
     * to MOBILE internet". An exception replaces the text with its message. It is logged only when
     * forced or when it differs from lastStatus.
     */
    protected void logNetworkInfo(Context context, boolean forceLog) {

        String newstat = "";
        try {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo == null) {
                newstat = "not connected";
            } else {
                String subtype = netInfo.getSubtypeName();
                if (subtype == null)
                    subtype = "";
                String extra = netInfo.getExtraInfo();
                if (extra == null)
                    extra = "";
                newstat = String.format("%2$s %4$s to %1$s %3$s", netInfo.getTypeName(),
                        netInfo.getDetailedState(), extra, subtype);
            }
        } catch (Exception e) {
            newstat = e.getMessage();
        }
        if (forceLog || !newstat.equals(lastStatus))
            ConnectivityUtil.logMessage(newstat);

        lastStatus = newstat;

    }

    /**
     * Synchronized with stopTunnel, so a stop waits until the tunnel has been created. The
     * TunnelRunnable gets the main handler and runs on its own thread. A failure while creating or
     * starting it is logged, and the service is stopped.
     */
    public synchronized void startTunnel() {

        ConnectivityUtil.logState("INICIANDO",
                getString(R.string.starting_service_ssh));

        logNetworkInfo(this, true);
        ConnectivityUtil.logMessage(String.format("Ip Local: %s", currentNetworkType()));


        try {

            tunnel = new TunnelRunnable(handler, this);

            tunnel.setCallback(new TunnelRunnable.StateCallback() {

            });

            vpnThread = new Thread(tunnel);
            vpnThread.start();
            ConnectivityUtil.logMessage("started Tunnel Thread");
        } catch (Exception e) {
            ConnectivityUtil.logException(e);
            stopService();
        }

    }


    /**
     * Cancels the countdown, interrupts the tunnel and clears the field, so a later start command
     * can create a new tunnel.
     */
    public synchronized void stopTunnel() {

        cancelTimer();



        if (tunnel != null) {
            tunnel.interrupt();
            tunnel = null;
        }


        logNetworkInfo(this, true);
    }

    /**
     * Only LEVEL_CONNECTED gets the cloud icon; every other level gets cloud-off.
     */
    private int iconForLevel(ConnectionLevel level) {
        switch (level) {

            case LEVEL_CONNECTED:
                return R.drawable.ic_cloud_black_24dp;
            default:
                return R.drawable.ic_cloud_off_black_24dp;
        }

    }

    /**
     * Posts teardown to handler: cancel the countdown, remove the foreground notification, stop
     * the service and reset ConnectivityUtil state. stopSelf leads to onDestroy once no clients
     * are bound.
     */
    public void stopService() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelTimer();

                stopForeground(true);

                stopSelf();
                ConnectivityUtil.resetState(JxUdpVPNService.this);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
