/*
 * Carries an enabled flag and an optional binder through a parcel, written as fields 1 and 2
 * between a header begin and finish. Instances are built only within this package, and the binder
 * may be null.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelWriter;
import app.safeparcel.SafeParcelBase;

import com.google.android.gms.internal.ads.q40;
import com.google.android.gms.internal.ads.r40;

public final class StatusParcel extends SafeParcelBase {

    public static final Parcelable.Creator<StatusParcel> CREATOR = new StatusParcelCreator();

    private final boolean enabled;
    private final IBinder binder;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header position returned here must be passed back to finishHeader, which closes the
        // field block.
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, isEnabled());
        ParcelWriter.writeBinder(parcel, 2, binder, false);
        ParcelWriter.finishHeader(parcel, header);
    }

    StatusParcel(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns null when no binder was given; otherwise the binder goes to q40.J5.
     */
    public final r40 getService() {
        if (binder == null) {
            return null;
        }
        return q40.J5(binder);
    }

}
