// Stand-in for the client telemetry service of Google Play services, which is not on this
// machine. It takes sendData (code 1) as the service does and keeps the data it received.
package playservices;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import app.common.TelemetryData;

import java.util.ArrayList;
import java.util.List;

public final class ClientTelemetryService extends Binder {

    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    /** The data of each sendData call, in order. */
    public final List<TelemetryData> received = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        received.add(data.readTypedObject(TelemetryData.CREATOR));
        return true;
    }

}
