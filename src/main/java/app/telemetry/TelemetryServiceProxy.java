/*
 * Sends telemetry data over binder: sendData writes the request into a request parcel and issues
 * transaction 1 on the descriptor given to the base proxy.
 */
package app.telemetry;

import android.os.IBinder;
import android.os.Parcel;

import app.binder.BaseProxy;
import app.binder.ParcelHelper;
import app.common.TelemetryData;

public final class TelemetryServiceProxy extends BaseProxy {

    public final void sendData(TelemetryData request) {
        Parcel parcel = obtainRequest();
        ParcelHelper.writeParcelable(parcel, request);
        sendTransaction(1, parcel);
    }

    TelemetryServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

}
