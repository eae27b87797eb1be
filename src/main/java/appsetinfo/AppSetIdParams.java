/*
 * Request parameters parcelled as two strings, one after the other.
 */
package appsetinfo;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.SafeParcelBase;

/**
 * The two strings sent with an app set id request; AppSetIdRequest sends both as null.
 */
public final class AppSetIdParams extends SafeParcelBase {
    public static final Parcelable.Creator<AppSetIdParams> CREATOR = new Parcelable.Creator<AppSetIdParams>() {
        @Override
        public AppSetIdParams createFromParcel(Parcel parcel) {
            // The strings are read in the order writeToParcel writes them. Swapping the two lines
            // would swap the fields.
            return new AppSetIdParams(parcel.readString(), parcel.readString());
        }

        @Override
        public AppSetIdParams[] newArray(int size) {
            return new AppSetIdParams[size];
        }
    };

    private final String first;
    private final String second;

    public AppSetIdParams(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString accepts null, and readString returns null for it, so two null fields make
        // the round trip.
        parcel.writeString(first);
        parcel.writeString(second);
    }
}
