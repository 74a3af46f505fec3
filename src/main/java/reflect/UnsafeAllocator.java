/*
 * Looks up the JDK internal allocator by reflection on every call. Instances skip every
 * constructor and field initializer, so their fields hold zero, false or null.
 */
package reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Makes instances of a class without running any of its constructors. */
public final class UnsafeAllocator {
    public static final UnsafeAllocator INSTANCE = new UnsafeAllocator();

    public Object newInstance(Class<?> cls) throws Exception {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        // theUnsafe is a private static field, so it must be made accessible before get(null).
        field.setAccessible(true);
        Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
        return allocate.invoke(field.get(null), cls);
    }
}
