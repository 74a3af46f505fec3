package u4;

import java.util.List;

/** A batch of log requests sent in one request body. */
public final class i_2 {
    public final List<?> a;

    public i_2(List<?> a) {
        this.a = a;
    }
}
