/*
 * Checks the OpenVPN profile text VpnConfig builds for each connection method from the servers,
 * ports and flags set in setUp. The flags live on the shared INSTANCE and stay set from one build
 * to the next, so each step changes only the flags it tests.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpnConfigTest {

    private final VpnConfig config = VpnConfig.INSTANCE;

    @Before
    public void setUp() {
        config.setMainServer("localhost");
        config.setRemoteServer("squid.test");
        config.setHostServer("ssl.test");
        config.setSquidProxy("squid.test:3128");
        config.setDirectHost("direct.test");
        config.setOvpnTcp("1194");
        config.setOvpnUdp("1195");
        config.setOvpnSsl("443");
        // The certificate block stored under CertData closes the profiles checked below.
        config.putString("CertData", "<ca>cert</ca>");
    }

    @Test
    public void udpAndDirectProfiles() {
        config.setUseUdpMethod(true);
        String udp = config.buildProxyRemote();
        // UDP connects to loopback on the OvpnUdp port 1195 and uses verb 3.
        assertTrue(udp.startsWith("remote 127.0.0.1 1195 \nproto udp\n"));
        assertTrue(udp.endsWith("verb 3\n<ca>cert</ca>"));

        config.setUseUdpMethod(false);
        config.setUseDirectMethod(true);
        String direct = config.buildProxyRemote();
        assertTrue(direct.startsWith("remote squid.test 1194 \nproto tcp\n"));
        // Direct mode takes the remote host from RemoteServer and gets the proxy host and port by
        // splitting SquidProxy at the colon, with DirectHost sent as a Host header.
        assertTrue(direct.contains("verb 4\n\nhttp-proxy squid.test 3128\n"));
        assertTrue(direct.contains("CUSTOM-HEADER Host direct.test\n"));
    }

    @Test
    public void sslTlsAndHttpTcpProfiles() {
        config.setRemoteServer("localhost");
        config.setUseSslTls(true);
        config.setJxUni(true);
        String uni = config.buildProxyRemote();
        assertTrue(uni.startsWith("remote ssl.test 443 \nhttp-proxy 127.0.0.1 8080\n"
                + "route 127.0.0.1 255.255.255.255 net_gateway\nproto tcp\n"));

        config.setUseSslTls(false);
        config.setUseHttpTcp(true);
        assertTrue(config.buildProxyRemote().startsWith("remote 127.0.0.1 1194 \n"));

        config.setJxUni(false);
        config.setPayload("GET / [split] x");
        String split = config.buildProxyRemote();
        assertTrue(split.startsWith("remote localhost 1194 \nproto tcp\n"));
        assertTrue(split.contains("route 0.0.0.0 0.0.0.0 vpn_gateway\n"));
        // A payload containing [split] routes all traffic through the VPN and uses local proxy
        // port 1965.
        assertTrue(split.contains("http-proxy 127.0.0.1 1965\nverb 4\n"));

        config.setPayload("GET /");
        config.setJxXovpn3(false);
        String plain = config.buildProxyRemote();
        // Without [split] and with JX_XOVPN3 off, the local proxy port is 1697 and no vpn_gateway
        // route is added.
        assertTrue(plain.startsWith("remote localhost 1194 \nhttp-proxy 127.0.0.1 1697\nproto tcp\n"));
        assertFalse(plain.contains("vpn_gateway"));
    }

    @Test
    public void defaultSquidProfileWithTheUsersOwnLines() {
        config.setOvpnAdd("keepalive 10 60");
        config.setOvpnCustom("mssfix 1400");
        // The user's custom lines stay out of the profile while JX_CUSTOM is off.
        assertFalse(config.buildRemote("other.test", 80).contains("mssfix"));

        config.setJxCustom(true);
        String profile = config.buildFullConfig("squid.test 1194", 3128);
        assertTrue(profile.startsWith("remote squid.test 1194 \nproto tcp\n"));
        // OvpnAdd lines follow verb 3 and come before the proxy line, while the custom lines come
        // last, just before the certificate.
        assertTrue(profile.contains("verb 3\nkeepalive 10 60\nhttp-proxy squid.test 3128\n"));
        assertTrue(profile.endsWith("Keep-Alive\nmssfix 1400\n<ca>cert</ca>"));
    }

    @Test
    public void resolveIpv4KeepsHostsWithoutAnIpv4Address() {
        // A name with an IPv4 address resolves to that address; an IPv6 literal, or a name that
        // does not resolve, comes back unchanged.
        assertEquals("127.0.0.1", config.resolveIpv4("localhost"));
        assertEquals("::1", config.resolveIpv4("::1"));
        assertEquals("no-such-host.invalid", config.resolveIpv4("no-such-host.invalid"));
    }
}
