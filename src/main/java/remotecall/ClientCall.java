/*
 * Groups client-side remote calls under the RemoteCall type and declares nothing further.
 */
package remotecall;

import app.api.RemoteCall;

public interface ClientCall extends RemoteCall {
}
