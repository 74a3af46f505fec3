package q8;

import java.lang.reflect.Constructor;

import hc.b_2;

/** Reflection helpers. */
public final class c_2 {
    public static final b_2 a = new b_2();

    /** A constructor as ClassName(ParamType, ...). */
    public static String b(Constructor<?> constructor) {
        StringBuilder text = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class<?>[] params = constructor.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            text.append(i > 0 ? ", " : "").append(params[i].getSimpleName());
        }
        return text.append(')').toString();
    }
}
