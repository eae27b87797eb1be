/*
 * Carries an API code and a list of call names across a binder as a plain parcelable. The creator
 * reads back fields in the order writeToParcel writes them: the int first, then the string list.
 */
package app.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.SafeParcelBase;

import java.util.List;

/**
 * The calls logged for one API: its code and the names of the calls.
 */
public final class TelemetryData extends SafeParcelBase {

    public static final Parcelable.Creator<TelemetryData> CREATOR = new Parcelable.Creator<TelemetryData>() {
        @Override
        public TelemetryData createFromParcel(Parcel parcel) {
            // The read order must match writeToParcel, or the int and the list would be read from
            // the wrong positions.
            return new TelemetryData(parcel.readInt(), parcel.createStringArrayList());
        }

        @Override
        public TelemetryData[] newArray(int size) {
            return new TelemetryData[size];
        }
    };

    private final int apiCode;
    private final List<String> calls;

    public TelemetryData(int apiCode, List<String> calls) {
        this.apiCode = apiCode;
        this.calls = calls;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(apiCode);
        // A null list goes in as a length of -1, and createStringArrayList gives null back for it.
        parcel.writeStringList(calls);
    }

    public int getApiCode() {
        return apiCode;
    }

    public List<String> getCalls() {
        // Returns the stored list itself, so callers share it with this object.
        return calls;
    }

}
