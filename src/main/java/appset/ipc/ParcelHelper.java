package appset.ipc;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

final class ParcelHelper {
    // A typed object is an int presence flag (0 for null), then the object itself.
    static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    static void writeTypedObject(Parcel parcel, Parcelable value) {
        app.binder.ParcelHelper.writeParcelable(parcel, value);
    }

    static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value != null ? value.asBinder() : null);
    }
}
