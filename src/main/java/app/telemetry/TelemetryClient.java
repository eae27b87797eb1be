package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;

import app.common.BaseClient;
import app.common.TelemetryData;
import app.tasks.TaskCompletion;

/**
 * Client of the client telemetry service behind the given binder.
 */
public final class TelemetryClient extends BaseClient {

    private final TelemetryServiceProxy service;

    public TelemetryClient(IBinder serviceBinder) {
        this.service = new TelemetryServiceProxy(serviceBinder);
    }

    @Override
    public IInterface getService() {
        return service;
    }

    /**
     * Send the data to the service.
     *
     * @return a task that completes with null once the data is sent
     */
    public TaskCompletion<Void> log(TelemetryData data) {
        TaskCompletion<Void> completion = new TaskCompletion<>();
        new TelemetryTask(data).accept(this, completion);
        return completion;
    }

}
