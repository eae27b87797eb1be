package app.callback;

import android.os.IInterface;

/**
 * Binder interface of a status callback.
 */
public interface StatusCallback extends IInterface {
}
