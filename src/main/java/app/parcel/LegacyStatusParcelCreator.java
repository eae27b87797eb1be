/*
 * Rebuilds a legacy status parcel from a tagged layout, reading an enabled flag and two binders.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

public final class LegacyStatusParcelCreator implements Parcelable.Creator<LegacyStatusParcel> {

    @Override
    public LegacyStatusParcel createFromParcel(Parcel parcel) {
        // The position just past the object's last field, where the loop stops.
        int end = ParcelReader.readHeader(parcel);
        boolean enabled = false;
        IBinder callback = null;
        IBinder binder = null;
        // Each field is its id, its size and its content. For example, field 1 at position 8 reads
        // the id and a size of 4, so fieldEnd is 16, and the boolean is then read.
        while (parcel.dataPosition() < end) {
            int id = ParcelReader.readId(parcel);
            int fieldEnd = ParcelReader.readEnd(parcel);
            // Ids 1, 2 and 3 fill enabled, callback and binder. A field that is missing keeps its
            // default of false or null.
            if (id == 1) {
                enabled = ParcelReader.readBoolean(parcel);
            } else if (id == 2) {
                callback = ParcelReader.readBinder(parcel);
            } else if (id == 3) {
                binder = ParcelReader.readBinder(parcel);
            }
            // Unknown ids are skipped.
            parcel.setDataPosition(fieldEnd);
        }
        return new LegacyStatusParcel(enabled, callback, binder);
    }

    @Override
    public LegacyStatusParcel[] newArray(int size) {
        return new LegacyStatusParcel[size];
    }

}
