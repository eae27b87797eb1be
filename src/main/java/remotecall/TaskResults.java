package remotecall;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import task.TaskSource;

public final class TaskResults {

    /**
     * Complete the task with the result if the status is a success, else with an ApiException
     * carrying the status.
     */
    public static <T> void completeTask(Status status, T result, TaskSource<T> source) {
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(new ApiException(status));
        }
    }

}
