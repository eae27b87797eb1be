/*
 * Covers TextFiles reading and writing through an app Context. A file written to internal storage
 * reads back unchanged, a missing asset raises FileNotFoundException, and readTextLimited accepts
 * text up to its byte limit but refuses anything longer.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextFilesTest {

    @Test
    public void writesAndReadsInternalFiles() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        TextFiles.writeFile(context, "profile.ovpn", "client\ndev tun\n");
        assertEquals("client\ndev tun\n", TextFiles.readInternalFile(context, "profile.ovpn"));
        try {
            TextFiles.readAsset(context, "missing.ovpn");
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void readTextLimitedRefusesLargerText() throws IOException {
        // Ten bytes against a limit of 10 passes, so the limit is inclusive; eleven bytes fails
        // below with a message naming the file and the limit.
        assertEquals("0123456789", TextFiles.readTextLimited(new ByteArrayInputStream("0123456789".getBytes()), 10, "ten.txt"));
        try {
            TextFiles.readTextLimited(new ByteArrayInputStream("0123456789A".getBytes()), 10, "big.txt");
            fail();
        } catch (TextFiles.FileTooLargeException e) {
            assertEquals("File big.txt is larger than 10 bytes", e.getMessage());
        }
    }
}
