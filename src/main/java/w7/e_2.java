package w7;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import u7.b_2;

/** Writes values as JSON with the encoders of a d_2. */
public final class e_2 {
    public final JsonWriter b;
    public final Map<Class<?>, Function1<Object, Object>> objectEncoders;
    public final Map<Class<?>, Function1<Object, Object>> valueEncoders;
    public final Function1<Object, Object> fallback;
    public final boolean ignoreNullValues;

    public e_2(Writer writer, Map<Class<?>, Function1<Object, Object>> objectEncoders,
            Map<Class<?>, Function1<Object, Object>> valueEncoders, Function1<Object, Object> fallback,
            boolean ignoreNullValues) {
        this.b = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes one value; a class that no encoder takes throws b_2. */
    public e_2 f(Object value) throws IOException {
        if (value == null) {
            b.nullValue();
        } else if (value instanceof Number) {
            b.value((Number) value);
        } else if (value instanceof Boolean) {
            b.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            b.value(value.toString());
        } else if (value instanceof Map) {
            b.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() == null && ignoreNullValues) {
                    continue;
                }
                b.name(String.valueOf(entry.getKey()));
                f(entry.getValue());
            }
            b.endObject();
        } else if (value instanceof Iterable) {
            b.beginArray();
            for (Object item : (Iterable<?>) value) {
                f(item);
            }
            b.endArray();
        } else {
            Function1<Object, Object> encoder = objectEncoders.get(value.getClass());
            if (encoder == null) {
                encoder = valueEncoders.get(value.getClass());
            }
            if (encoder == null) {
                encoder = fallback;
            }
            if (encoder == null) {
                throw new b_2("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            }
            f(encoder.invoke(value));
        }
        return this;
    }

    /** Ends the document. */
    public void h() throws IOException {
        b.flush();
    }
}
