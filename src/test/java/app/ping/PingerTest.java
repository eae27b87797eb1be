package app.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.vpn.VpnConfig;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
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
        // Loopback port 8080 is where the pinger looks for its proxy; the 5 s accept timeout keeps
        // a missing ping from hanging the test.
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
                // Gives the pinger thread time to write its log entry after the response arrives.
                Thread.sleep(300);
                assertEquals("Pinger response code: HTTP/1.1 200 OK", sniLogs());

                // The next ping, about a second later; this time the proxy answers nothing.
                proxy.accept().close();
                Thread.sleep(300);
                assertEquals("Pinger: No Data", sniLogs());

                // A proxy that stays silent: after the 20 s read timeout the socket is closed.
                try (Socket silent = proxy.accept()) {
                    // Longer than the pinger's own read timeout, so the read below waits for the
                    // pinger to close the socket rather than timing out first.
                    silent.setSoTimeout(25000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(silent.getInputStream()));
                    // Skips the request line and headers up to the blank line that ends them.
                    while (!in.readLine().isEmpty()) {
                    }
                    assertEquals(-1, in.read());
                }
                Thread.sleep(300);
                assertTrue(sniLogs(), sniLogs().startsWith("Ping Failed: java.net.SocketTimeoutException"));
            } finally {
                pinger.stopPinging();
                pinger.join(5000);
            }
        }
    }

    @Test
    public void pingsThroughTheSocksProxyAndClosesTheConnection() throws Exception {
        config.setJxUni(false);
        // Backlog 2 allows two pending connections: the test sends no traffic on the first one it
        // accepts, and the second carries the SOCKS handshake.
        try (ServerSocket proxy = new ServerSocket(1080, 2, InetAddress.getLoopbackAddress())) {
            proxy.setSoTimeout(5000);
            Pinger pinger = new Pinger("127.0.0.1");
            pinger.startPinging();
            try (Socket raw = proxy.accept(); Socket socks = proxy.accept()) {
                socks.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(socks.getInputStream());
                OutputStream out = socks.getOutputStream();
                // The first two bytes are the version and the method count; masking off the low
                // byte gives the count, so 0x0501 yields one method byte to skip.
                in.readFully(new byte[in.readUnsignedShort() & 0xff]);
                // Version 5, method 0: no authentication.
                out.write(new byte[] {5, 0});
                in.readFully(new byte[3]);
                int type = in.read();
                // Skips the destination address and the two port bytes: 4 address bytes for type 1
                // (IPv4), 16 for type 4 (IPv6), otherwise a length byte followed by that many name
                // bytes, as for a domain.
                in.readFully(new byte[(type == 1 ? 4 : type == 4 ? 16 : in.read()) + 2]);
                // Reply code 0 (success), with the IPv4 bind address and port left as zeros.
                out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                assertEquals("GET / HTTP/1.1", reader.readLine());
                while (!reader.readLine().isEmpty()) {
                }
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes());
                // The pinger reads only the code, then lets the connection go.
                assertEquals(-1, reader.read());
                assertEquals("Pinger response code: 200", sniLogs());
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
        // Polls up to 50 times at 50 ms, about 2.5 s, for the first log entry.
        for (int i = 0; i < 50 && sniLogs().isEmpty(); i++) {
            Thread.sleep(50);
        }
        String failure = sniLogs();
        pinger.stopPinging();
        pinger.join(5000);
        assertTrue(failure, failure.startsWith("Ping Failed: java.net.ConnectException"));
    }
}
