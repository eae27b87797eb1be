package app.safeparcel;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Reads back what ParcelWriter wrote. A creator reads the header, then for each field its id and
 * end, and moves to that end after each field, known or not.
 */
public final class ParcelReader {

    /**
     * Read an object header.
     *
     * @return the position where the object ends
     */
    public static int readHeader(Parcel parcel) {
        if (parcel.readInt() != ParcelWriter.HEADER) {
            throw new IllegalArgumentException("No object header at " + (parcel.dataPosition() - 4));
        }
        return readEnd(parcel);
    }

    public static int readId(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * Read the size that follows a field id.
     *
     * @return the position where the field ends
     */
    public static int readEnd(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static IBinder readBinder(Parcel parcel) {
        return parcel.readStrongBinder();
    }

}
