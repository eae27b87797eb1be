package app.traffic;

import android.os.Process;

import java.util.Arrays;
import java.util.List;

public class TrafficSamples {

    /**
     * The bytes this app's uid has received and sent so far, in that order.
     */
    public static List<Long> load() {
        int uid = Process.myUid();
        return Arrays.asList(android.net.TrafficStats.getUidRxBytes(uid), android.net.TrafficStats.getUidTxBytes(uid));
    }
}
