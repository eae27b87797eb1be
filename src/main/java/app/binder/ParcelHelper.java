package app.binder;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {

    /**
     * Write an int presence flag (0 for null), then the parcelable.
     */
    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, 0);
    }

}
