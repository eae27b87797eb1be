package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What a bound client can ask of the tunnel service.
 */
public interface TunnelCallback extends IInterface {

    String DESCRIPTOR = "app.remote.TunnelCallback";

    void stopRequested();

    abstract class Stub extends Binder implements TunnelCallback {

        public Stub() {
            // Attached, so that a client in this process gets the service's object back.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The stub behind the binder, or null when the binder is not one of this process.
         */
        public static TunnelCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof TunnelCallback ? (TunnelCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                stopRequested();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
