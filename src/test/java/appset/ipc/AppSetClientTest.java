/*
 * Checks how AppSetClient turns the service's answer into a TaskSource. A success status with an
 * id gives AppSetIdDetails, a failure status gives an ApiException carrying the status code, and a
 * success without an id parcel completes with neither a result nor an exception. The last two
 * drive AppSetIdCallbackAdapter through its binder, so they also check how it unpacks the
 * transaction.
 */
package appset.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import appsetinfo.AppSetIdDetails;
import appsetinfo.AppSetIdParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import playservices.AppSetService;
import task.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class AppSetClientTest {

    @Test
    public void getAppSetIdInfoGivesTheServicesId() {
        AppSetClient client = new AppSetClient(new AppSetService());
        // The task is already complete when getAppSetIdInfo returns, so the service answers within
        // the call.
        TaskSource<AppSetIdDetails> task = client.getAppSetIdInfo();

        assertTrue(task.isComplete());
        AppSetIdDetails details = task.getResult();
        assertFalse(details.getId().isEmpty());
        assertEquals(1, details.getScope());
        assertEquals(details.getId(), client.getAppSetIdInfo().getResult().getId());
    }

    @Test
    public void failureStatusGivesAnApiException() throws RemoteException {
        TaskSource<AppSetIdDetails> task = answer(new Status(CommonStatusCodes.INTERNAL_ERROR), new AppSetIdParcel("id", 1));

        assertTrue(task.isComplete());
        assertEquals(CommonStatusCodes.INTERNAL_ERROR, ((ApiException) task.getException()).getStatusCode());
    }

    @Test
    public void successWithoutIdParcelGivesNullResult() throws RemoteException {
        TaskSource<AppSetIdDetails> task = answer(Status.RESULT_SUCCESS, null);

        assertTrue(task.isComplete());
        assertNull(task.getResult());
        assertNull(task.getException());
    }

    // Sends the answer to a callback adapter the way the service does, through its binder.
    private static TaskSource<AppSetIdDetails> answer(Status status, AppSetIdParcel idParcel) throws RemoteException {
        TaskSource<AppSetIdDetails> task = new TaskSource<>();
        // The adapter completes the given task when its binder receives the callback transaction.
        AppSetIdCallbackAdapter callback = new AppSetIdCallbackAdapter(null, task);
        Parcel data = Parcel.obtain();
        // The interface token goes first, because the binder stub reads and checks it before the
        // arguments.
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback");
        ParcelHelper.writeTypedObject(data, status);
        ParcelHelper.writeTypedObject(data, idParcel);
        // Transaction code 1, with no reply parcel and flags 0, runs the callback in this thread,
        // so the task is complete when transact returns.
        callback.asBinder().transact(1, data, null, 0);
        data.recycle();
        return task;
    }

}
