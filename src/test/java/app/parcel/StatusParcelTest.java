/*
 * Checks that StatusParcel and LegacyStatusParcel survive a write and a read through one Android
 * Parcel. The first test writes four objects back to back and reads them in the same order, so
 * each CREATOR must consume exactly its own bytes. The second builds a StatusParcel by hand with
 * ParcelWriter to show that fields with unknown numbers are passed over and that reading halts at
 * the length recorded in the header.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import app.callback.StatusCallbackStub;
import app.safeparcel.ParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusParcelTest {

    @Test
    public void parcelsAreReadBackByTheirCreators() {
        Binder service = new Binder();
        // An anonymous subclass gives a distinct callback object whose identity assertSame can
        // check after the round trip.
        StatusCallbackStub callback = new StatusCallbackStub() {};
        Parcel parcel = Parcel.obtain();
        new StatusParcel(true, service).writeToParcel(parcel, 0);
        new StatusParcel(false, null).writeToParcel(parcel, 0);
        new LegacyStatusParcel(true, callback, service).writeToParcel(parcel, 0);
        new LegacyStatusParcel(false, null, null).writeToParcel(parcel, 0);
        // Rewinds to the start so the CREATORs read the four objects in the order they were
        // written.
        parcel.setDataPosition(0);

        StatusParcel status = StatusParcel.CREATOR.createFromParcel(parcel);
        assertTrue(status.isEnabled());
        assertSame(service, status.getService().asBinder());
        StatusParcel empty = StatusParcel.CREATOR.createFromParcel(parcel);
        assertFalse(empty.isEnabled());
        assertNull(empty.getService());
        LegacyStatusParcel legacy = LegacyStatusParcel.CREATOR.createFromParcel(parcel);
        assertTrue(legacy.isEnabled());
        assertSame(callback, legacy.getCallback());
        assertSame(service, legacy.getService().asBinder());
        LegacyStatusParcel emptyLegacy = LegacyStatusParcel.CREATOR.createFromParcel(parcel);
        assertNull(emptyLegacy.getCallback());
        assertNull(emptyLegacy.getService());
        parcel.recycle();
    }

    @Test
    public void unknownFieldsAreSkippedAndReadingStopsAtTheObjectsEnd() {
        Binder service = new Binder();
        Parcel parcel = Parcel.obtain();
        // Field numbers 1 and 2 carry the enabled flag and the service, as the assertions below
        // expect; 9 and 10 are numbers the reader has to skip.
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, true);
        ParcelWriter.writeBinder(parcel, 9, new Binder(), false);
        ParcelWriter.writeBinder(parcel, 2, service, false);
        ParcelWriter.writeBoolean(parcel, 10, false);
        ParcelWriter.finishHeader(parcel, header);
        parcel.writeString("after");
        parcel.setDataPosition(0);

        StatusParcel status = StatusParcel.CREATOR.createFromParcel(parcel);
        assertTrue(status.isEnabled());
        assertSame(service, status.getService().asBinder());
        // The string written after finishHeader reads back correctly only if createFromParcel left
        // the position at the object's end.
        assertEquals("after", parcel.readString());
        parcel.recycle();
    }

}
