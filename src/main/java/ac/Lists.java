package ac;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

import kotlin.io.CloseableKt;

public final class Lists {
    public static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }

    /** Closes after a failure, keeping a failure of close as suppressed by the first one. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
