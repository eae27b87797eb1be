package app.traffic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The latest byte totals and, while recording, a window of the last minute of samples.
 */
public class TrafficStats {

    public static final int WINDOW = 60;

    public static Long rxBytes = 0L;
    public static Long txBytes = 0L;
    public static boolean recording = false;
    public static List<Long> rxHistory = new ArrayList<>();
    public static List<Long> txHistory = new ArrayList<>();

    /**
     * Fills each history with a window of zero samples, one a second, and starts recording.
     */
    public static void start() {
        rxHistory = new ArrayList<>(Collections.nCopies(WINDOW, 0L));
        txHistory = new ArrayList<>(Collections.nCopies(WINDOW, 0L));
        recording = true;
    }
}
