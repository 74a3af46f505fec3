package n8;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Makes instances of a class without running any of its constructors. */
public final class z_2 {
    public static final z_2 a = new z_2();

    public Object a(Class<?> cls) throws Exception {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
        return allocate.invoke(field.get(null), cls);
    }
}
