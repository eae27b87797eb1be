// Stand-in for r40, a minified binder interface name of the Google Mobile Ads SDK, which no
// served package has. The status parcels only use it as an IInterface.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface r40 extends IInterface {
}
