/*
 * Checks the launcher screen's Connect and Disconnect buttons. A line logged through
 * ConnectivityUtil before the activity exists must show at the end of its log view, so the view is
 * filled from the lines already logged when it is set up.
 */
package dev.jx.satunnel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import app.status.ConnectivityUtil;

import dev.jx.satunnel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherScreenShowsButtonsAndTheLog() {
        ConnectivityUtil.logMessage("tunnel log line");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Connect", ((Button) activity.findViewById(R.id.connect)).getText().toString());
        assertEquals("Disconnect", ((Button) activity.findViewById(R.id.disconnect)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.log)).getText().toString().endsWith("tunnel log line"));
    }
}
