// Stand-in for the app set service of Google Play services, which is not on this machine. Like
// the service, it answers getAppSetId (code 1) through the caller's callback binder, with an id it
// makes once and keeps.
package playservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import appsetinfo.AppSetIdParams;
import appsetinfo.AppSetIdParcel;

import java.util.UUID;

public final class AppSetService extends Binder {

    /** Scope of an id kept for one app. */
    public static final int SCOPE_APP = 1;

    private static final String DESCRIPTOR = "com.google.android.gms.appset.internal.IAppSetService";
    private static final String CALLBACK_DESCRIPTOR = "com.google.android.gms.appset.internal.IAppSetIdCallback";

    private final String id = UUID.randomUUID().toString();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        data.readTypedObject(AppSetIdParams.CREATOR);
        IBinder callback = data.readStrongBinder();
        Parcel answer = Parcel.obtain();
        try {
            answer.writeInterfaceToken(CALLBACK_DESCRIPTOR);
            answer.writeTypedObject(Status.RESULT_SUCCESS, 0);
            answer.writeTypedObject(new AppSetIdParcel(id, SCOPE_APP), 0);
            callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        reply.writeNoException();
        return true;
    }

}
