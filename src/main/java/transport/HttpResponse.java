/*
 * Immutable result of one send. TransportTest sees redirect set only for a 302, and
 * nextRequestMillis taken from the reply's wait value.
 */
package transport;

import java.net.URL;

/** A backend's answer: the status code, a redirect target, and when the next request may go. */
public final class HttpResponse {
    public final int code;
    public final URL redirect;
    public final long nextRequestMillis;

    public HttpResponse(int code, URL redirect, long nextRequestMillis) {
        this.code = code;
        this.redirect = redirect;
        this.nextRequestMillis = nextRequestMillis;
    }
}
