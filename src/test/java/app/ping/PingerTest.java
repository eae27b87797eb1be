package app.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.vpn.VpnConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PingerTest {

    private final VpnConfig config = VpnConfig.INSTANCE;

    private String sniLogs() {
        return config.getString("SNI_LOGS", "");
    }

    @Test
    public void pingsThroughTheLocalProxyEachSecond() throws Exception {
        config.setJxUni(true);
        try (ServerSocket proxy = new ServerSocket(8080, 1, InetAddress.getLoopbackAddress())) {
            proxy.setSoTimeout(5000);
            Pinger pinger = new Pinger("sni.test");
            pinger.startPinging();
            try {
                try (Socket first = proxy.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(first.getInputStream()));
                    assertEquals("GET http://sni.test/ HTTP/1.1", in.readLine());
                    assertEquals("Host: sni.test", in.readLine());
                    first.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                    first.shutdownOutput();
                    in.readLine();
                }
                Thread.sleep(300);
                assertEquals("Pinger response code: HTTP/1.1 200 OK", sniLogs());

                // The next ping, about a second later; this time the proxy answers nothing.
                proxy.accept().close();
                Thread.sleep(300);
                assertEquals("Pinger: No Data", sniLogs());
            } finally {
                pinger.stopPinging();
                pinger.join(5000);
            }
        }
    }

    @Test
    public void logsTheFailureWhenNoSocksProxyListens() throws Exception {
        config.setJxUni(false);
        Pinger pinger = new Pinger("sni.test");
        pinger.startPinging();
        for (int i = 0; i < 50 && sniLogs().isEmpty(); i++) {
            Thread.sleep(50);
        }
        String failure = sniLogs();
        pinger.stopPinging();
        pinger.join(5000);
        assertTrue(failure, failure.startsWith("Ping Failed: java.net.ConnectException"));
    }
}
