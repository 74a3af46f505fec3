/*
 * Formats constructors for error text.
 */
package reflect;

import java.lang.reflect.Constructor;

/** Reflection helpers. */
public final class ReflectionHelper {
    /** A constructor as ClassName(ParamType, ...). */
    public static String constructorToString(Constructor<?> constructor) {
        StringBuilder text = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class<?>[] params = constructor.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            // The class keeps its full name, while parameters use simple names with a comma before
            // all but the first. For example, a.Foo(String, int), or a.Foo() when there are none.
            text.append(i > 0 ? ", " : "").append(params[i].getSimpleName());
        }
        return text.append(')').toString();
    }
}
