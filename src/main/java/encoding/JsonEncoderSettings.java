/*
 * Immutable holder whose four fields match the JsonValueEncoder constructor arguments that follow
 * the writer.
 */
package encoding;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * JSON encoder settings: objectEncoders turn objects of a class into maps, lists or plain values;
 * valueEncoders turn values of a class into plain values; fallbackEncoder does so for any other
 * class, or is null; ignoreNullValues leaves null map entries out.
 */
public final class JsonEncoderSettings {
    /**
     * Consulted before valueEncoders when both hold the same class; keys are compared with a
     * value's exact runtime class.
     */
    public final Map<Class<?>, Function1<Object, Object>> objectEncoders;
    public final Map<Class<?>, Function1<Object, Object>> valueEncoders;
    /**
     * When this is null, a class with no matching encoder makes encoding fail with
     * EncodingException.
     */
    public final Function1<Object, Object> fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonEncoderSettings(Map<Class<?>, Function1<Object, Object>> objectEncoders,
            Map<Class<?>, Function1<Object, Object>> valueEncoders, Function1<Object, Object> fallbackEncoder,
            boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
