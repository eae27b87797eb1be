/*
 * Base for binder client proxies. createParcel starts a request parcel with the interface token.
 * transactAndRead then sends it, rethrows any exception the remote side reported, and recycles
 * both parcels.
 */
package appset.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected final Parcel createParcel() {
        Parcel parcel = Parcel.obtain();
        // The token must come first so the receiving side's enforceInterface check accepts the
        // parcel.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    // Always sends transaction code 1, whatever code is passed in.
    protected final void transactAndRead(int code, Parcel parcel) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(1, parcel, reply, 0);
                // Rethrows an exception the remote side wrote into the reply instead of a normal
                // result.
                reply.readException();
            } finally {
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable throwable) {
            // Lets a RemoteException from transact escape without a throws clause.
            throw rethrow(throwable);
        }
    }

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        // The token that createParcel writes is therefore this fixed service name, whatever
        // descriptor the caller passes.
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    // Throws any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
