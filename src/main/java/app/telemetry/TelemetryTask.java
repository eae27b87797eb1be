package app.telemetry;

import app.api.RemoteCall;
import app.common.TelemetryData;
import app.tasks.TaskCompletion;

/**
 * The task completes with a null result only after sendData returns; if the send throws, setResult
 * is never reached.
 */
public final class TelemetryTask implements RemoteCall {

    public final TelemetryData request;

    @Override
    public final void accept(Object client, Object listener) {
        // The client must be a TelemetryClient whose service is a TelemetryServiceProxy, or these
        // casts throw ClassCastException.
        TelemetryClient telemetryClient = (TelemetryClient) client;
        TaskCompletion completion = (TaskCompletion) listener;
        ((TelemetryServiceProxy) telemetryClient.getService()).sendData(request);
        completion.setResult(null);
    }

    public TelemetryTask(TelemetryData request) {
        this.request = request;
    }

}
