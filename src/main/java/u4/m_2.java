package u4;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

/** A backend's reply body: a is how long to wait before the next request, in ms. */
public final class m_2 {
    public final long a;

    public m_2(long a) {
        this.a = a;
    }

    /** Reads {"nextRequestWaitMillis": n}; n may be a number or a string. */
    public static m_2 a(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        long wait = 0L;
        json.beginObject();
        while (json.hasNext()) {
            if (json.nextName().equals("nextRequestWaitMillis")) {
                wait = json.nextLong();
            } else {
                json.skipValue();
            }
        }
        json.endObject();
        return new m_2(wait);
    }
}
