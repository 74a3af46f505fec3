/*
 * Holds the list as given; TransportTest's encoder writes it under logRequest.
 */
package transport;

import java.util.List;

/** A batch of log requests sent in one request body. */
public final class BatchedLogRequest {
    public final List<?> logRequests;

    public BatchedLogRequest(List<?> logRequests) {
        this.logRequests = logRequests;
    }
}
