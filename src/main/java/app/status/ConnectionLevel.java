/*
 * The levels that each connection state carries to ConnectivityUtil's listener.
 */
package app.status;

public enum ConnectionLevel {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING,
    LEVEL_WAITING_FOR_USER_INPUT,
    LEVEL_NOTCONNECTED
}
