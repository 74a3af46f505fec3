/*
 * Immutable pair of request-body encoder and read timeout; TransportTest uses a JSON encoder and
 * 5000 ms.
 */
package transport;

import encoding.DataEncoder;

/** A transport backend's settings: the encoder of request bodies, and the read timeout in ms. */
public final class BackendSettings {
    public final DataEncoder dataEncoder;
    public final int readTimeout;

    public BackendSettings(DataEncoder dataEncoder, int readTimeout) {
        this.dataEncoder = dataEncoder;
        this.readTimeout = readTimeout;
    }
}
