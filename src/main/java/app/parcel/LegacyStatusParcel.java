package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.callback.StatusCallback;
import app.callback.StatusCallbackStub;
import app.safeparcel.ParcelWriter;
import app.safeparcel.SafeParcelBase;

import com.google.android.gms.internal.ads.q40;
import com.google.android.gms.internal.ads.r40;

/**
 * Carries the same fields as StatusParcel plus a callback in field 2, which moves the service
 * binder to field 3.
 */
@Deprecated
public final class LegacyStatusParcel extends SafeParcelBase {

    public static final Parcelable.Creator<LegacyStatusParcel> CREATOR = new LegacyStatusParcelCreator();

    private final boolean enabled;
    private final StatusCallback callback;
    private final IBinder binder;

    LegacyStatusParcel(boolean enabled, IBinder callback, IBinder binder) {
        this.enabled = enabled;
        // The callback is kept as an interface but written back as its binder, so it survives a
        // round trip through a parcel. A null binder stays null.
        this.callback = callback != null ? StatusCallbackStub.asInterface(callback) : null;
        this.binder = binder;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids 1 to 3 are fixed. A missing callback is written as a null binder in field 2,
        // so later fields keep their ids.
        int pos = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, enabled);
        ParcelWriter.writeBinder(parcel, 2, callback == null ? null : callback.asBinder(), false);
        ParcelWriter.writeBinder(parcel, 3, this.binder, false);
        ParcelWriter.finishHeader(parcel, pos);
    }

    /**
     * Return the callback.
     *
     * @return the callback, or null if none was set
     */
    public final StatusCallback getCallback() {
        return callback;
    }

    /**
     * Return the proxy to the service.
     *
     * @return the proxy to the service, or null if no binder was set
     */
    public final r40 getService() {
        if (binder == null) {
            return null;
        }
        return q40.J5(binder);
    }

    /**
     * Return the enabled flag.
     *
     * @return the enabled flag
     */
    public final boolean isEnabled() {
        return enabled;
    }

}
