package m0;

/** Holds one value, k. */
public final class f_2 {
    public final Object k;

    public f_2(Object k) {
        this.k = k;
    }
}
