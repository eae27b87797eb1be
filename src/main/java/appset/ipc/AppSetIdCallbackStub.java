/*
 * Binder-side base for the App Set ID callback. It decodes incoming transaction 1 into a Status
 * and an AppSetIdParcel, read in that order, and hands both to the subclass's onResult.
 */
package appset.ipc;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import appsetinfo.AppSetIdParcel;

public abstract class AppSetIdCallbackStub extends RemoteStub implements AppSetIdCallback {
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Returning false reports any other code as not handled by this interface.
        if (code != 1) {
            return false;
        }
        onResult(ParcelHelper.readTypedObject(data, Status.CREATOR), ParcelHelper.readTypedObject(data, AppSetIdParcel.CREATOR));
        return true;
    }

    public AppSetIdCallbackStub() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }
}
