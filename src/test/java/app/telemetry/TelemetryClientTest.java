/*
 * Checks that TelemetryClient.log passes the TelemetryData unchanged to the service, which keeps
 * what it receives in its received list, and that the returned task is completed at once.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.common.TelemetryData;
import app.tasks.TaskCompletion;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import playservices.ClientTelemetryService;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {

    @Test
    public void logSendsTheDataToTheService() {
        ClientTelemetryService service = new ClientTelemetryService();
        TaskCompletion<Void> task = new TelemetryClient(service)
                .log(new TelemetryData(TelemetryApi.apiCode, Arrays.asList("getAppSetIdInfo", "log")));

        assertEquals(1, service.received.size());
        TelemetryData received = service.received.get(0);
        assertEquals(TelemetryApi.apiCode, received.getApiCode());
        assertEquals(Arrays.asList("getAppSetIdInfo", "log"), received.getCalls());
        // The task is already complete on return, with the null result a Void task carries.
        assertTrue(task.isComplete());
        assertNull(task.getResult());
    }

}
