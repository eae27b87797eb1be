package appset.ipc;

import appsetinfo.AppSetIdParams;
import remotecall.ClientCall;
import task.TaskSource;

public final class AppSetIdRequest implements ClientCall {
    public final AppSetClient client;

    @Override
    public final void accept(Object connection, Object source) {
        // connection must be the connected service client and source the task source that the
        // callback completes.
        AppSetServiceConnection serviceConnection = (AppSetServiceConnection) connection;
        AppSetIdCallbackAdapter appSetIdCallbackAdapter = new AppSetIdCallbackAdapter(client, (TaskSource) source);
        ((AppSetServiceClient) serviceConnection.getService()).getAppSetId(new AppSetIdParams(null, null), appSetIdCallbackAdapter);
    }

    public AppSetIdRequest(AppSetClient appSetClient) {
        this.client = appSetClient;
    }
}
