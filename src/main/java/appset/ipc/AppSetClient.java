package appset.ipc;

import android.os.IBinder;

import appsetinfo.AppSetIdDetails;
import task.TaskSource;

/**
 * Client that asks the app set service behind the given binder for the app set id.
 */
public final class AppSetClient {
    private final AppSetServiceConnection connection;

    public AppSetClient(IBinder serviceBinder) {
        this.connection = new AppSetServiceConnection(serviceBinder);
    }

    // The task completes when the service answers through the callback.
    public TaskSource<AppSetIdDetails> getAppSetIdInfo() {
        TaskSource<AppSetIdDetails> source = new TaskSource<>();
        new AppSetIdRequest(this).accept(connection, source);
        return source;
    }
}
