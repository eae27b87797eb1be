package app.safeparcel;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Writes an object as a header followed by its fields. The header and each field carry a tag (the
 * header tag or the field id) and the size of what follows, so a reader can skip what it does not
 * know.
 */
public final class ParcelWriter {

    /** Tag of an object header. */
    static final int HEADER = 0x53504f42;

    public static int beginHeader(Parcel parcel) {
        return begin(parcel, HEADER);
    }

    public static void finishHeader(Parcel parcel, int position) {
        finish(parcel, position);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        int position = begin(parcel, id);
        parcel.writeInt(value ? 1 : 0);
        finish(parcel, position);
    }

    public static void writeBinder(Parcel parcel, int id, IBinder binder, boolean writeNull) {
        // Without writeNull, a null binder writes no field at all.
        if (binder == null && !writeNull) {
            return;
        }
        int position = begin(parcel, id);
        parcel.writeStrongBinder(binder);
        finish(parcel, position);
    }

    // Writes the tag and a size of 0 to back-fill, and returns where the content starts.
    private static int begin(Parcel parcel, int tag) {
        parcel.writeInt(tag);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // The size goes just before the content's start; writing resumes at the content's end.
    private static void finish(Parcel parcel, int position) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(position - 4);
        parcel.writeInt(end - position);
        parcel.setDataPosition(end);
    }

}
