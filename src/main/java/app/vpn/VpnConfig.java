package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import codec.CertDecoder;
import codec.ProfileNames;

import util.ConfigOptions;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class VpnConfig {

    private static VpnConfig sInstance = null;
    public static VpnConfig INSTANCE = getInstance();

    public static int MODE_DEFAULT = 0, MODE_ALT = 0;
    public static int DURATION_70_MIN = 4200;
    public static int DURATION_2_HOURS = 7200;
    public static int DURATION_3_HOURS = 10800;
    public static int DURATION_6_HOURS = 21600;
    public static int DURATION_12_HOURS = 43200;
    public static int DURATION_1_DAY = 86400;

    private SharedPreferences preferences;

    private Context context;


    private static VpnConfig getInstance() {
        if (sInstance == null) {
            sInstance = new VpnConfig();
        }
        return sInstance;
    }

    public final String buildFullConfig(String sunnel, int port) {
        return "" + new StringBuffer().append("remote " + sunnel + " " + "\n") + new StringBuffer().append(buildConfig(sunnel.split(" ")[0], port)).append(ConfigOptions.extraOptions()).append(getCertData());
    }

    public final StringBuffer getCertData() {
        return new StringBuffer().append(CertDecoder.decode(getInstance().getString("CertData", "")));
    }

    // Builds the OpenVPN options for the selected connection method.
    private final StringBuffer buildConfig(String sunnel, int port) {
        final StringBuffer data = new StringBuffer();
        if (isUseUdpMethod()) {
            data.append("proto udp" + "\n");
            data.append("client" + "\n");
            data.append("dev tun" + "\n");
            data.append("cipher none" + "\n");
            data.append("auth none" + "\n");
            data.append("auth-user-pass" + "\n");
            data.append("ping-timer-rem" + "\n");
            data.append("redirect-gateway def1" + "\n");
            data.append("setenv CLIENT_CERT 0" + "\n");
            data.append("verb " + 3 + "\n");
        } else if (isUseDirectMethod()) {
            data.append("proto tcp" + "\n");
            data.append("client" + "\n");
            data.append("dev tun" + "\n");
            data.append("cipher none" + "\n");
            data.append("auth none" + "\n");
            data.append("auth-user-pass" + "\n");
            data.append("ping-timer-rem" + "\n");
            data.append("redirect-gateway def1" + "\n");
            data.append("setenv CLIENT_CERT 0" + "\n");
            data.append("verb " + 4 + "\n");
            data.append(getOvpnAdd() + "\n");
            data.append("http-proxy " + getRemoteServer() + " " + getSquidPort() + "\n");
            data.append("http-proxy-retry" + "\n");
            data.append("http-proxy-timeout " + 5 + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + ProfileNames.decodeLiteral("\u76bc\u76bc\u76bc\u76bc") + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + ProfileNames.decodeLiteral("\u76bc\u76bc") + getDirectHost() + ProfileNames.decodeLiteral("\u76bc\u76bc") + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + "Host" + " " + getDirectHost() + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + "X-Online-Host" + " " + getDirectHost() + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + "X-Forward-Host" + " " + getDirectHost() + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + "Connection" + " " + "Keep-Alive" + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + "Proxy-Connection" + " " + "Keep-Alive" + "\n");
        } else if (isUseSslTls() || isUseHttpTcp()) {
            if (isJxUni()) {
                data.append("http-proxy 127.0.0.1 8080" + "\n");
                data.append("route " + resolveIpv4(getMainServer()) + " 255.255.255.255 net_gateway" + "\n");
                data.append("proto tcp" + "\n");
                data.append("client" + "\n");
                data.append("dev tun" + "\n");
                data.append("cipher none" + "\n");
                data.append("auth none" + "\n");
                data.append("auth-user-pass" + "\n");
                data.append("ping-timer-rem" + "\n");
                data.append("redirect-gateway def1" + "\n");
                data.append("setenv CLIENT_CERT 0" + "\n");
                data.append("verb " + 4 + "\n");
            } else {
                if (ProfileNames.decode(getPayload()).contains("split")) {
                    data.append("proto tcp" + "\n");
                    data.append("client" + "\n");
                    data.append("dev tun" + "\n");
                    data.append("cipher none" + "\n");
                    data.append("auth none" + "\n");
                    data.append("auth-user-pass" + "\n");
                    data.append("ping-timer-rem" + "\n");
                    data.append("redirect-gateway def1" + "\n");
                    data.append("setenv CLIENT_CERT 0" + "\n");
                    data.append("route 0.0.0.0 0.0.0.0 vpn_gateway" + "\n");
                    data.append("route " + resolveIpv4(getMainServer()) + " 255.255.255.255 net_gateway" + "\n");
                    data.append("connect-retry 2 300" + "\n");
                    data.append("ifconfig-nowarn" + "\n");
                    data.append("allow-recursive-routing" + "\n");
                    data.append("dhcp-option DNS 8.8.8.8" + "\n");
                    data.append("dhcp-option DNS 8.8.4.4" + "\n");
                    if (isJxXovpn3()) {
                        data.append("http-proxy 127.0.0.1 1965" + "\n");
                    } else {
                        data.append("http-proxy 127.0.0.1 1697" + "\n");
                    }
                    data.append("verb " + 4 + "\n");
                } else {
                    if (isJxXovpn3()) {
                        data.append("http-proxy 127.0.0.1 1965" + "\n");
                    } else {
                        data.append("http-proxy 127.0.0.1 1697" + "\n");
                    }
                    data.append("proto tcp" + "\n");
                    data.append("client" + "\n");
                    data.append("dev tun" + "\n");
                    data.append("cipher none" + "\n");
                    data.append("auth none" + "\n");
                    data.append("auth-user-pass" + "\n");
                    data.append("ping-timer-rem" + "\n");
                    data.append("redirect-gateway def1" + "\n");
                    data.append("setenv CLIENT_CERT 0" + "\n");
                    data.append("verb " + 4 + "\n");
                }
            }
        } else {
            data.append("proto tcp" + "\n");
            data.append("client" + "\n");
            data.append("dev tun" + "\n");
            data.append("cipher none" + "\n");
            data.append("auth none" + "\n");
            data.append("auth-user-pass" + "\n");
            data.append("ping-timer-rem" + "\n");
            data.append("redirect-gateway def1" + "\n");
            data.append("setenv CLIENT_CERT 0" + "\n");
            data.append("verb " + 3 + "\n");
            data.append(getOvpnAdd() + "\n");
            data.append("http-proxy " + getRemoteServer() + " " + getSquidPort() + "\n");
            data.append("http-proxy-retry" + "\n");
            data.append("http-proxy-timeout " + 5 + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + ProfileNames.decodeLiteral("\u76bc\u76bc\u76bc\u76bc") + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + ProfileNames.decodeLiteral("\u76bc\u76bc") + getDirectHost() + ProfileNames.decodeLiteral("\u76bc\u76bc") + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + "Host" + " " + getDirectHost() + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + "X-Online-Host" + " " + getDirectHost() + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + "X-Forward-Host" + " " + getDirectHost() + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + "Connection" + " " + "Keep-Alive" + "\n");
            data.append("http-proxy-option CUSTOM-HEADER " + "Proxy-Connection" + " " + "Keep-Alive" + "\n");
        }
        return data;
    }

    public final String buildRemote(String sunnel, int port) {
        return buildFullConfig(buildServerAddress(sunnel), port);
    }

    public final String buildProxyRemote() {
        return buildRemote(getRemoteServer(), getSquidPort());
    }

    private final String buildServerAddress(String sunnel) {
        StringBuffer data = new StringBuffer();
        if (isUseUdpMethod()) {
            data.append(resolveIpv4(getMainServer()) + " " + getOvpnUdp());
        } else if (isUseSslTls()) {
            data.append(getHostServer() + " " + getOvpnSsl());
        } else if (isUseHttpTcp() || isUseDirectMethod()) {
            if (isJxUni()) {
                data.append(resolveIpv4(sunnel) + " " + getOvpnTcp());
            } else {
                data.append(sunnel + " " + getOvpnTcp());
            }
        } else {
            data.append(getRemoteServer() + " " + getOvpnTcp());
        }
        return data.toString();
    }

    // Returns the first IPv4 address of the host, or the host itself when it cannot be resolved.
    public String resolveIpv4(String host) {
        InetAddress address[] = new InetAddress[0];
        try {
            address = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        String ip = host;
        try {
            Inet4Address result = firstIpv4Address(address);
            ip = result.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    public static Inet4Address firstIpv4Address(InetAddress[] allAddress) {
        for (InetAddress address : allAddress) {
            if (address instanceof Inet4Address) {
                return (Inet4Address) address;
            }
        }
        return null;
    }

    public void attachContext(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getBufferSize() {
        return 16 * 1024;
    }

    public int getBufferSizeBytes() {
        return 32 * 1024;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean bool) {
        preferences.edit().putBoolean(key, bool).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getDefaultPort() {
        return 1697;
    }

    public void setDefHost(String value) {
        putString("DEF_HOST", value);
    }

    public void setHostServer(String value) {
        putString("HOST_SERVER", value);
    }

    public String getHostServer() {
        return getString("HOST_SERVER", "");
    }

    public void setRemoteServer(String value) {
        putString("REMOTE_SERVER", value);
    }

    public String getRemoteServer() {
        return getString("REMOTE_SERVER", "");
    }

    public void setDirectHost(String value) {
        putString("DIRECT_HOST", value);
    }

    public String getDirectHost() {
        return ProfileNames.decode(getString("DIRECT_HOST", ""));
    }

    public void setSquidProxy(String value) {
        putString("SQUID_PROXY", value);
    }

    public String getSquidProxy() {
        return getString("SQUID_PROXY", "");
    }

    public String getSquidHost() {
        return getSquidProxy().split(":")[0];
    }

    public int getSquidPort() {
        return Integer.valueOf(getSquidProxy().split(":")[1]);
    }

    public void setEFx(String value) {
        putString("E_FX", value);
    }

    public String getEFx() {
        return getString("E_FX", "1024");
    }

    public int getEFxInt() {
        return Integer.valueOf(getEFx());
    }

    public void setRw(String value) {
        putString("RW", value);
    }

    public String getRw() {
        return getString("RW", "196608");
    }

    public void setEJx(String value) {
        putString("E_JX", value);
    }

    public String getEJx() {
        return getString("E_JX", "1000902");
    }

    public int getEJxInt() {
        return Integer.valueOf(getEJx());
    }

    public void setUploadx(String value) {
        putString("UPLOADX", value);
    }

    public String getUploadx() {
        return getString("UPLOADX", "1");
    }

    public void setDownl(String value) {
        putString("DOWNL", value);
    }

    public String getDownl() {
        return getString("DOWNL", "1");
    }

    public void setPayload(String value) {
        putString("PAYLOAD", value);
    }

    public String getPayload() {
        return getString("PAYLOAD", "");
    }

    public void setETimer(String value) {
        putString("E_TIMER", value);
    }

    public String getETimer() {
        return getString("E_TIMER", "45");
    }

    public int getTimerMillis() {
        return Integer.valueOf(getETimer() + "000");
    }

    public void setPayloadLogs(String value) {
        putString("PAYLOAD_LOGS", value);
    }

    public void setSniLogs(String value) {
        putString("SNI_LOGS", value);
    }

    public String getPolipoLogs() {
        return getString("E_POLIPO", "Polipo Logs");
    }

    public void setEToken(String value) {
        putString("E_TOKEN", value);
    }

    public String getEToken() {
        return getString("E_TOKEN", "0");
    }

    public int getTokenInt() {
        return Integer.valueOf(getEToken());
    }

    public String getCountdown() {
        return getString("E_COUNTDOWN", getETimer());
    }

    public void setInformation(String value) {
        putString("INFORMATION", value);
    }

    public void setLoadIntAds(boolean value) {
        putBoolean("LOAD_INT_ADS", value);
    }

    public boolean isLoadIntAds() {
        return getBoolean("LOAD_INT_ADS", true);
    }

    public void setLoadRewAds(boolean value) {
        putBoolean("LOAD_REW_ADS", value);
    }

    public boolean isLoadRewAds() {
        return getBoolean("LOAD_REW_ADS", true);
    }

    public void setLoadBanAds(boolean value) {
        putBoolean("LOAD_BAN_ADS", value);
    }

    public boolean isLoadAds() {
        return getBoolean("LOAD_ADS", false);
    }

    public void setLoadAds(boolean value) {
        putBoolean("LOAD_ADS", value);
    }

    public void setXM(String value) {
        putString("X_M", value);
    }

    public String getXM() {
        return getString("X_M", "");
    }

    public void setMainServer(String value) {
        putString("MAIN_SERVER", value);
    }

    public String getMainServer() {
        return getString("MAIN_SERVER", "");
    }

    public void setMainServerName(String value) {
        putString("MAIN_SERVER_NAME", value);
    }

    public String getMainServerName() {
        return getString("MAIN_SERVER_NAME", "");
    }

    public void setECat(String value) {
        putString("E_CAT", value);
    }

    public void setCserver(String value) {
        putString("CSERVER", value);
    }

    public String getCserver() {
        return getString("CSERVER", "");
    }

    public void setCuser(String value) {
        putString("CUSER", value);
    }

    public String getCuser() {
        return getString("CUSER", "");
    }

    public void setCpass(String value) {
        putString("CPASS", value);
    }

    public String getCpass() {
        return getString("CPASS", "");
    }

    public void setCpayload(String value) {
        putString("CPAYLOAD", value);
    }

    public String getCpayload() {
        return getString("CPAYLOAD", "");
    }

    public void setCsni(String value) {
        putString("CSNI", value);
    }

    public String getCsni() {
        return getString("CSNI", "");
    }

    public void setCrp(String value) {
        putString("CRP", value);
    }

    public String getCrp() {
        return getString("CRP", "");
    }

    public void setCpr(String value) {
        putString("CPR", value);
    }

    public String getCpr() {
        return getString("CPR", "");
    }

    public void setJxTrigger(boolean value) {
        putBoolean("JX_TRIGGER", value);
    }

    public boolean isJxTrigger() {
        return getBoolean("JX_TRIGGER", true);
    }

    public void setJxTime(String value) {
        putString("JXTIME", value);
    }

    public String getJxTime() {
        return getString("JXTIME", "0");
    }

    public void setJxNotif(boolean value) {
        putBoolean("JXNOTIF", value);
    }

    public boolean isJxNotif() {
        return getBoolean("JXNOTIF", false);
    }

    public void setJxStc(boolean value) {
        putBoolean("JX_STC", value);
    }

    public boolean isJxStc() {
        return getBoolean("JX_STC", false);
    }

    public void setJxAuto(boolean value) {
        putBoolean("JX_AUTO", value);
    }

    public boolean isJxAuto() {
        return getBoolean("JX_AUTO", false);
    }

    public void setJxChange(boolean value) {
        putBoolean("JX_CHANGE", value);
    }

    public boolean isJxChange() {
        return getBoolean("JX_CHANGE", false);
    }

    public void setJxNew(boolean value) {
        putBoolean("JXNEW", value);
    }

    public boolean isJxNew() {
        return getBoolean("JXNEW", false);
    }

    public void setJxEarn(boolean value) {
        putBoolean("JXEARN", value);
    }

    public boolean isJxEarn() {
        return getBoolean("JXEARN", false);
    }

    public void setJxF(boolean value) {
        putBoolean("JX_F", value);
    }

    public boolean isJxF() {
        return getBoolean("JX_F", false);
    }

    public void setJxSt(boolean value) {
        putBoolean("JX_ST", value);
    }

    public void setJxStats(boolean value) {
        putBoolean("JX_STATS", value);
    }

    public void setJxSi(boolean value) {
        putBoolean("JX_SI", value);
    }

    public boolean isJxSi() {
        return getBoolean("JX_SI", false);
    }

    public void setJxRuntime(String value) {
        putString("JXRUNTIME", value);
    }

    public String getJxRuntime() {
        return getString("JXRUNTIME", "00h:00m:00s");
    }

    public void setJxUni(boolean value) {
        putBoolean("JX_UNI", value);
    }

    public boolean isJxUni() {
        return getBoolean("JX_UNI", false);
    }

    public boolean isJxRoot() {
        return getBoolean("JXROOT", false);
    }

    public void setJxCustom(boolean value) {
        putBoolean("JX_CUSTOM", value);
    }

    public boolean isJxCustom() {
        return getBoolean("JX_CUSTOM", false);
    }

    public void setOvpnCustom(String value) {
        putString("OVPN_CUSTOM", value);
    }

    public String getOvpnCustom() {
        return getString("OVPN_CUSTOM", "");
    }

    public boolean isJxVirus() {
        return getBoolean("JX_VIRUS", false);
    }

    public void setJxUpT(boolean value) {
        putBoolean("JX_UP_T", value);
    }

    public boolean isJxUpT() {
        return getBoolean("JX_UP_T", false);
    }

    public void setJxWss(boolean value) {
        putBoolean("JX_WSS", value);
    }

    public boolean isJxWss() {
        return getBoolean("JX_WSS", false);
    }

    public boolean isJxStopvpn() {
        return getBoolean("JX_STOPVPN", false);
    }

    public void setJxConState(boolean value) {
        putBoolean("JX_CON_STATE", value);
    }

    public void setJxXfirst(boolean value) {
        putBoolean("JX_XFIRST", value);
    }

    public boolean isJxXfirst() {
        return getBoolean("JX_XFIRST", true);
    }


    public void setJxXsocks(boolean value) {
        putBoolean("JX_XSOCKS", value);
    }

    public boolean isJxXsocks() {
        return getBoolean("JX_XSOCKS", true);
    }

    public void setJxXovpn3(boolean value) {
        putBoolean("JX_XOVPN3", value);
    }

    public boolean isJxXovpn3() {
        return getBoolean("JX_XOVPN3", true);
    }

    public void setJxSocks5(boolean value) {
        putBoolean("JX_SOCKS5", value);
    }

    public boolean isJxSocks5() {
        return getBoolean("JX_SOCKS5", false);
    }

    public void setSockstat(String value) {
        putString("SOCKSTAT", value);
    }

    public String getSockstat() {
        return getString("SOCKSTAT", "Connecting");
    }

    public void setSocksUser(String value) {
        putString("SOCKSuser", value);
    }

    public String getSocksUser() {
        return getString("SOCKSuser", "SOCKS_USER");
    }

    public void setSocksPass(String value) {
        putString("SOCKSpass", value);
    }

    public String getSocksPass() {
        return getString("SOCKSpass", "SOCKS_PASSWORD");
    }

    public void setSocksValidity(String value) {
        putString("SOCKSValidity", value);
    }

    public String getSocksValidity() {
        return getString("SOCKSValidity", "Validity: -- Days Left");
    }

    public void setHttpValidity(String value) {
        putString("HTTPValidity", value);
    }

    public String getHttpValidity() {
        return getString("HTTPValidity", "");
    }

    public boolean isJxGuard() {
        return getBoolean("JX_GUARD", false);
    }

    public void setReconnectMode(boolean value) {
        putBoolean("reconnect_mode", value);
    }

    public boolean isReconnectMode() {
        return getBoolean("reconnect_mode", false);
    }

    public void setUseSslTls(boolean value) {
        putBoolean("use_ssl_tls", value);
    }

    public boolean isUseSslTls() {
        return getBoolean("use_ssl_tls", false);
    }

    public void setUseUdpMethod(boolean value) {
        putBoolean("use_udp_method", value);
    }

    public boolean isUseUdpMethod() {
        return getBoolean("use_udp_method", false);
    }

    public void setUseHttpTcp(boolean value) {
        putBoolean("use_http_tcp", value);
    }

    public boolean isUseHttpTcp() {
        return getBoolean("use_http_tcp", false);
    }

    public void setUseDirectMethod(boolean value) {
        putBoolean("use_direct_method", value);
    }

    public boolean isUseDirectMethod() {
        return getBoolean("use_direct_method", false);
    }

    public void setSniHost(String value) {
        putString("SNI_HOST", value);
    }

    public String getSniHost() {
        return getString("SNI_HOST", "");
    }

    public String getSniHostName() {
        return getSniHost().split(":")[0];
    }

    public String getSquid() {
        return getString("SQUID", "");
    }

    public void setSquid(String value) {
        putString("SQUID", value);
    }

    public String getDevmsg() {
        return getString("DEVMSG", "");
    }

    public void setOvpnTcp(String value) {
        putString("OVPN_TCP", value);
    }

    public String getOvpnTcp() {
        return getString("OVPN_TCP", "");
    }

    public void setOvpnUdp(String value) {
        putString("OVPN_UDP", value);
    }

    public String getOvpnUdp() {
        return getString("OVPN_UDP", "");
    }

    public void setOvpnSsl(String value) {
        putString("OVPN_SSL", value);
    }

    public String getOvpnSsl() {
        return getString("OVPN_SSL", "");
    }

    public void setOvpnAdd(String value) {
        putString("OVPN_ADD", value);
    }

    public String getOvpnAdd() {
        return getString("OVPN_ADD", "");
    }

}
