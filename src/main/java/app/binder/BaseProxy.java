package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy that sends one-way calls to a remote service over the given binder.
 */
public class BaseProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected BaseProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    protected Parcel obtainRequest() {
        Parcel parcel = Parcel.obtain();
        // The remote side's enforceInterface checks this token.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected void sendTransaction(int code, Parcel parcel) {
        try {
            // One-way: there is no reply to read.
            binder.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

}
