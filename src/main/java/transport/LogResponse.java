/*
 * Parses a backend reply body into the wait before the next request.
 */
package transport;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

/** A backend's reply body: nextRequestWaitMillis is how long to wait before the next request, in ms. */
public final class LogResponse {
    public final long nextRequestWaitMillis;

    public LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    /** Reads {"nextRequestWaitMillis": n}; n may be a number or a string. */
    public static LogResponse fromJson(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        // Stays 0 when the member is absent, so a reply of {} means no wait; if the member
        // repeats, the last value wins.
        long wait = 0L;
        json.beginObject();
        while (json.hasNext()) {
            if (json.nextName().equals("nextRequestWaitMillis")) {
                wait = json.nextLong();
            } else {
                // Other members, nested arrays and objects included, are skipped whole, so
                // {"x":[1],"nextRequestWaitMillis":7} still yields 7.
                json.skipValue();
            }
        }
        json.endObject();
        return new LogResponse(wait);
    }
}
