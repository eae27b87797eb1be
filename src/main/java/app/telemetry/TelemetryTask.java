package app.telemetry;

import app.api.RemoteCall;
import app.common.BaseClient;
import app.common.TelemetryData;
import app.tasks.TaskCompletion;

public final class TelemetryTask implements RemoteCall {

    public final TelemetryData request;

    @Override
    public final void accept(Object client, Object listener) {
        TelemetryData data = this.request;
        // The client must be a TelemetryClient and the listener a TaskCompletion; any other type
        // throws ClassCastException.
        BaseClient telemetryClient = (TelemetryClient) client;
        TaskCompletion completion = (TaskCompletion) listener;
        int apiCode = TelemetryApi.apiCode;
        ((TelemetryServiceProxy) telemetryClient.getService()).sendData(data);
        // The task completes with null as soon as sendData returns, and no reply data is read.
        completion.setResult(null);
    }

    public TelemetryTask(TelemetryData request) {
        this.request = request;
    }

}
