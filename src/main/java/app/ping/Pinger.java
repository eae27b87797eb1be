/*
 * Sends an HTTP GET for the host through a local proxy once a second while the running flag is
 * set, and writes each result into VpnConfig's SNI log. VpnConfig.isJxUni picks the path: a raw
 * HTTP-proxy request on port 8080 whose status line is read back, or a SOCKS proxy on port 1080
 * used by HttpURLConnection. startPinging sets the flag and starts the thread. stopPinging clears
 * the flag and interrupts the thread to wake its sleep. A failure is logged and the loop keeps
 * running.
 */
package app.ping;

import app.vpn.VpnConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;

public class Pinger extends Thread {

    private Socket socket;
    HttpURLConnection connection;
    private String host;
    private boolean running;
    /**
     * Shared by every Pinger, in milliseconds; it bounds both the socket connect to the SOCKS
     * proxy and the HttpURLConnection connect.
     */
    public static int connectTimeout = 10000;
    /**
     * Used only by HttpURLConnection; the raw sockets use their own fixed 20000 ms read timeout.
     */
    public static int readTimeout = 15000;

    public Pinger(String host) {
        this.host = host;
    }

    /**
     * Can be called only once per instance, since a second Thread.start throws
     * IllegalThreadStateException. The flag is set before start so the loop's first check sees
     * true.
     */
    public void startPinging() {
        this.running = true;
        start();
    }

    /**
     * Clearing the flag ends the loop after the current pass; the interrupt makes a pending
     * Thread.sleep throw, and the loop then rechecks the flag and exits.
     */
    public void stopPinging() {
        this.running = false;
        interrupt();
    }

    @Override
    public void interrupt() {
        // Any caller of interrupt, not only stopPinging, clears the flag, through a short-lived
        // helper thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Pinger.this.running = false;
            }
        }).start();
        super.interrupt();
    }

    @Override
    public void run() {
        while (this.running) {
            int responseCode;
            try {
                if (VpnConfig.INSTANCE.isJxUni()) {
                    socket = new Socket("127.0.0.1", 8080);
                    try {
                        socket.setSoTimeout(20000);
                        OutputStream outputStream = socket.getOutputStream();
                        outputStream.write(
                                ("GET http://" + this.host + "/ HTTP/1.1\r\nHost: " + this.host + "\r\n\r\n").getBytes());
                        outputStream.flush();
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(socket.getInputStream()));
                        // Only the status line is read and headers and body are ignored; null
                        // means the proxy closed without data, and a read stalled past 20 s throws
                        // and is logged below.
                        String statusLine = bufferedReader.readLine();

                        if (statusLine != null) {
                            VpnConfig.INSTANCE.setSniLogs("Pinger response code: " + statusLine);
                        } else {
                            VpnConfig.INSTANCE.setSniLogs("Pinger: No Data");
                        }
                        bufferedReader.close();
                        outputStream.close();
                    } finally {
                        // Closes the socket even when the write or the read fails.
                        socket.close();
                    }
                } else {

                    URL url = new URL("http://" + this.host);
                    Proxy proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 1080));
                    try {
                        socket = new Socket();
                        // Connects a plain socket to the proxy's address and writes the GET text
                        // on it; nothing is read back from this socket.
                        socket.connect(proxy.address(), connectTimeout);
                        socket.setSoTimeout(20000);
                        OutputStream outputStream = socket.getOutputStream();
                        outputStream.write(("GET http://" + this.host + "/ HTTP/1.1\r\nHost: " + this.host + "\r\n\r\n")
                                .getBytes());
                        outputStream.flush();
                        // The logged code comes from this separate connection routed through the
                        // SOCKS proxy; getResponseCode sends the request and returns -1 when the
                        // reply is not valid HTTP.
                        connection = (HttpURLConnection) url.openConnection(proxy);
                        connection.setReadTimeout(readTimeout);
                        connection.setConnectTimeout(connectTimeout);
                        connection.setInstanceFollowRedirects(true);
                        responseCode = connection.getResponseCode();
                        // Because redirects are followed, the code is that of the final response;
                        // anything other than 200 is logged as an error.
                        if (responseCode != 200) {
                            VpnConfig.INSTANCE.setSniLogs("Pinger error code: " + responseCode);
                        } else {
                            VpnConfig.INSTANCE.setSniLogs("Pinger response code: " + responseCode);
                        }
                    } finally {
                        // Closes the raw socket and the connection even when the connection or read
                        // fails.
                        if (socket != null) {
                            socket.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            } catch (Exception e) {
                VpnConfig.INSTANCE.setSniLogs("Ping Failed: " + e.toString());
            }
            try {
                // Spaces pings at least one second apart, on top of the time each request takes.
                Thread.sleep(1000);
            } catch (Exception e) {
                VpnConfig.INSTANCE.setSniLogs(e.toString());
            }
        }
    }
}
