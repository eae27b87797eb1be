package app.safeparcel;

import android.os.Parcelable;

/**
 * Base of the parcelables here: none of them carries file descriptors.
 */
public abstract class SafeParcelBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

}
