/*
 * Immutable triple typed Object; TransportTest passes a URL, a BatchedLogRequest and a key that
 * may be null.
 */
package transport;

/** A request to a backend: its URL, its body, and the api key or null. */
public final class HttpRequest {
    public final Object url;
    public final Object body;
    public final Object apiKey;

    public HttpRequest(Object url, Object body, Object apiKey) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
