package appset.ipc;

import appsetinfo.AppSetIdParams;
import client.BaseServiceClient;
import remotecall.ClientCall;
import task.TaskSource;

public final class AppSetIdRequest implements ClientCall {
    public final AppSetClient client;

    @Override
    public final void accept(Object obj, Object obj2) {
        AppSetClient appSetClient = this.client;
        // obj must be the connected service client and obj2 the task source that the callback
        // completes.
        BaseServiceClient serviceClient = (AppSetServiceConnection) obj;
        AppSetIdCallbackAdapter appSetIdCallbackAdapter = new AppSetIdCallbackAdapter(appSetClient, (TaskSource) obj2);
        ((AppSetServiceClient) serviceClient.getService()).getAppSetId(new AppSetIdParams(null, null), appSetIdCallbackAdapter);
    }

    public AppSetIdRequest(AppSetClient appSetClient) {
        this.client = appSetClient;
    }
}
