/*
 * Walks a value tree and streams it to a Writer as JSON; a value of any other class is converted
 * by an encoder and fed back through add. Call add, then end, which flushes without closing the
 * Writer.
 */
package encoding;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/** Writes values as JSON with the encoders of a JsonEncoderSettings. */
public final class JsonValueEncoder {
    public final JsonWriter jsonWriter;
    public final Map<Class<?>, Function1<Object, Object>> objectEncoders;
    public final Map<Class<?>, Function1<Object, Object>> valueEncoders;
    public final Function1<Object, Object> fallback;
    public final boolean ignoreNullValues;

    public JsonValueEncoder(Writer writer, Map<Class<?>, Function1<Object, Object>> objectEncoders,
            Map<Class<?>, Function1<Object, Object>> valueEncoders, Function1<Object, Object> fallback,
            boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes one value; a class that no encoder takes throws EncodingException. */
    public JsonValueEncoder add(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            jsonWriter.value(value.toString());
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() == null && ignoreNullValues) {
                    continue;
                }
                // Keys go through String.valueOf, so a null key becomes the name null and any
                // other key its toString.
                jsonWriter.name(String.valueOf(entry.getKey()));
                add(entry.getValue());
            }
            jsonWriter.endObject();
        } else if (value instanceof Iterable) {
            jsonWriter.beginArray();
            for (Object item : (Iterable<?>) value) {
                add(item);
            }
            jsonWriter.endArray();
        } else {
            // The lookup uses the exact runtime class, so a subclass of a registered class falls
            // through to the fallback.
            Function1<Object, Object> encoder = objectEncoders.get(value.getClass());
            if (encoder == null) {
                encoder = valueEncoders.get(value.getClass());
            }
            if (encoder == null) {
                encoder = fallback;
            }
            if (encoder == null) {
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            }
            // The encoder's result is encoded again, so it may be any value this method accepts.
            add(encoder.invoke(value));
        }
        return this;
    }

    /** Ends the document. */
    public void end() throws IOException {
        jsonWriter.flush();
    }
}
