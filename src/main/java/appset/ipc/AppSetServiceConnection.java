package appset.ipc;

import android.os.IBinder;
import android.os.IInterface;

import client.BaseServiceClient;

/**
 * Connection to the app set service behind the given binder.
 */
public final class AppSetServiceConnection extends BaseServiceClient {
    private final AppSetServiceClient service;

    AppSetServiceConnection(IBinder serviceBinder) {
        this.service = new AppSetServiceClient(serviceBinder);
    }

    @Override
    public IInterface getService() {
        return service;
    }
}
