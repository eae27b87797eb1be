package app.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class StatusCallbackStub extends Binder implements StatusCallback {

    private static final String DESCRIPTOR = "app.callback.StatusCallback";

    public StatusCallbackStub() {
        // With the interface attached, asInterface gives this object back in this process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Return the callback behind a binder.
     *
     * @return the local callback, or a wrapper that gives the binder back
     */
    public static StatusCallback asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof StatusCallback) {
            return (StatusCallback) local;
        }
        return () -> binder;
    }

}
