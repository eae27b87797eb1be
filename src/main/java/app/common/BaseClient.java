package app.common;

import android.os.IInterface;

/**
 * Client of a remote service, which the remote calls reach through getService.
 */
public abstract class BaseClient {

    /**
     * Return the proxy to the service.
     *
     * @return the proxy to the service
     */
    public abstract IInterface getService();

}
