/*
 * Turns the App Set ID binder callback into task completion. It passes the status on, together
 * with an AppSetIdDetails built from the parcel's id and scope, or with null when no parcel
 * arrived.
 */
package appset.ipc;

import com.google.android.gms.common.api.Status;

import appsetinfo.AppSetIdDetails;
import appsetinfo.AppSetIdParcel;
import remotecall.TaskResults;
import task.TaskSource;

final class AppSetIdCallbackAdapter extends AppSetIdCallbackStub {
    final TaskSource callback;

    @Override
    public final void onResult(Status status, AppSetIdParcel idParcel) {
        TaskResults.completeTask(status, idParcel != null ? new AppSetIdDetails(idParcel.getId(), idParcel.getScope()) : null, this.callback);
    }

    /**
     * Only the task source is kept; it is the task completed when onResult runs.
     */
    AppSetIdCallbackAdapter(AppSetClient appSetClient, TaskSource taskSource) {
        this.callback = taskSource;
    }
}
