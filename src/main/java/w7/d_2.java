package w7;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * JSON encoder settings: a turns objects of a class into maps, lists or plain values; b turns
 * values of a class into plain values; c does so for any other class, or is null; d leaves null
 * map entries out.
 */
public final class d_2 {
    public final Map<Class<?>, Function1<Object, Object>> a;
    public final Map<Class<?>, Function1<Object, Object>> b;
    public final Function1<Object, Object> c;
    public final boolean d;

    public d_2(Map<Class<?>, Function1<Object, Object>> a, Map<Class<?>, Function1<Object, Object>> b,
            Function1<Object, Object> c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
