// Stand-in for q40, the minified Google Mobile Ads SDK class whose J5 turns a binder into an r40;
// no served package has it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class q40 {

    private static final String DESCRIPTOR = "com.google.android.gms.internal.ads.r40";

    /**
     * Return the r40 behind a binder: the local one if the binder holds it, else a wrapper that
     * gives the binder back.
     */
    public static r40 J5(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof r40) {
            return (r40) local;
        }
        return () -> binder;
    }

}
