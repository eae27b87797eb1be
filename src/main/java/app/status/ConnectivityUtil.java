package app.status;

import android.content.Intent;
import android.util.Log;

import util.AppStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes connection states on and keeps the app's log. One listener, the tunnel service, hears every
 * state change. Log lines are kept in memory for the log view and go to android.util.Log too.
 */
public class ConnectivityUtil {

    private static final String TAG = "ConnectivityUtil";

    public interface StateListener {
        void onStateChanged(String state, String logmessage, int resid, ConnectionLevel level, Intent intent);
    }

    private static final List<String> logLines = new ArrayList<>();
    private static StateListener listener;

    /**
     * Registers the listener. Calling it again with the same listener keeps one registration.
     */
    public static synchronized void initialize(StateListener stateListener) {
        listener = stateListener;
    }

    public static synchronized void resetState(StateListener stateListener) {
        if (listener == stateListener) {
            listener = null;
        }
    }

    /**
     * Logs the state with its text and tells the listener, if one is registered.
     */
    public static void setState(String state, String msg, int resid, ConnectionLevel level) {
        logState(state, AppStrings.getString(resid) + (msg.isEmpty() ? "" : ": " + msg));
        StateListener current;
        synchronized (ConnectivityUtil.class) {
            current = listener;
        }
        if (current != null) {
            current.onStateChanged(state, msg, resid, level, null);
        }
    }

    public static void logState(String state, String msg) {
        log(Log.INFO, state + " " + msg);
    }

    public static void showError(int resid) {
        log(Log.ERROR, AppStrings.getString(resid));
    }

    public static void logMessage(String msg) {
        log(Log.INFO, msg);
    }

    public static void logDebug(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void logWarning(String msg) {
        log(Log.WARN, msg);
    }

    public static void logException(Throwable e) {
        log(Log.ERROR, e.toString());
    }

    public static synchronized List<String> getLogLines() {
        return new ArrayList<>(logLines);
    }

    private static void log(int priority, String line) {
        Log.println(priority, TAG, line);
        synchronized (ConnectivityUtil.class) {
            logLines.add(line);
        }
    }
}
