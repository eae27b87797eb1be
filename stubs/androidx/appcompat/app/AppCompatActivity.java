/*
 * Stand-in for androidx.appcompat's AppCompatActivity. appcompat is served only as an AAR whose
 * classes need its own resources and library R classes, which Debian's aapt can't link here; the
 * app uses nothing of it beyond a plain Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
