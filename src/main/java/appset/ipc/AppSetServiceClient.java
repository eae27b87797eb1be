/*
 * Client proxy for the App Set service: getAppSetId puts the params and the callback into one
 * parcel and sends them as transaction 1.
 */
package appset.ipc;

import android.os.IBinder;
import android.os.Parcel;

import appsetinfo.AppSetIdParams;

public final class AppSetServiceClient extends RemoteProxy {
    public final void getAppSetId(AppSetIdParams params, AppSetIdCallback callback) {
        Parcel data = createParcel();
        ParcelHelper.writeTypedObject(data, params);
        // Writes the callback's binder so the service can later call it back with the result.
        ParcelHelper.writeStrongInterface(data, callback);
        transactAndRead(1, data);
    }

    AppSetServiceClient(IBinder binder) {
        super(binder, "com.google.android.gms.appset.internal.IAppSetService");
    }
}
