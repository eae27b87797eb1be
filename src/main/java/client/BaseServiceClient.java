/*
 * A BaseClient under the name that AppSetServiceConnection extends, adding nothing.
 */
package client;

import app.common.BaseClient;

public abstract class BaseServiceClient extends BaseClient {
}
