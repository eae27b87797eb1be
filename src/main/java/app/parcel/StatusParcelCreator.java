/*
 * Rebuilds a status parcel from a tagged layout holding an enabled flag and a binder.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

public final class StatusParcelCreator implements Parcelable.Creator<StatusParcel> {

    @Override
    public StatusParcel createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        boolean enabled = false;
        IBinder binder = null;
        // The loop stops at the end that the header gives. A field's size, not its id, decides
        // where the next field starts.
        while (parcel.dataPosition() < end) {
            int id = ParcelReader.readId(parcel);
            int fieldEnd = ParcelReader.readEnd(parcel);
            // Id 1 is the flag and id 2 the binder. Fields that are absent leave false or null.
            if (id == 1) {
                enabled = ParcelReader.readBoolean(parcel);
            } else if (id == 2) {
                binder = ParcelReader.readBinder(parcel);
            }
            // Unknown ids are skipped.
            parcel.setDataPosition(fieldEnd);
        }
        return new StatusParcel(enabled, binder);
    }

    @Override
    public StatusParcel[] newArray(int size) {
        return new StatusParcel[size];
    }

}
