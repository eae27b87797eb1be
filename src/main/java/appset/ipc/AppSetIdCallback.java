package appset.ipc;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import appsetinfo.AppSetIdParcel;

/**
 * Binder interface through which the app set service answers.
 */
public interface AppSetIdCallback extends IInterface {
    void onResult(Status status, AppSetIdParcel idParcel);
}
