/*
 * The app set id and its scope, read from a reply parcel as a string followed by an int.
 */
package appsetinfo;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.SafeParcelBase;

/**
 * The app set id and its scope as the app set service sends them.
 */
public final class AppSetIdParcel extends SafeParcelBase {
    public static final Parcelable.Creator<AppSetIdParcel> CREATOR = new Parcelable.Creator<AppSetIdParcel>() {
        @Override
        public AppSetIdParcel createFromParcel(Parcel parcel) {
            // The read order must match writeToParcel: the string first, then the int. Otherwise
            // the scope would be read from the string's bytes.
            return new AppSetIdParcel(parcel.readString(), parcel.readInt());
        }

        @Override
        public AppSetIdParcel[] newArray(int size) {
            return new AppSetIdParcel[size];
        }
    };

    private final String id;
    private final int scope;

    public AppSetIdParcel(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null id is written as null and comes back as null.
        parcel.writeString(id);
        parcel.writeInt(scope);
    }

    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
