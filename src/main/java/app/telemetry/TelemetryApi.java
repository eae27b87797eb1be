package app.telemetry;

public final class TelemetryApi {

    /** The code of the client telemetry API. */
    public static final int apiCode = 1;

}
