package app.api;

/**
 * A call to a remote service, made through a client and completing a listener.
 */
public interface RemoteCall {

    void accept(Object client, Object listener);

}
