package o3;

/** A request to a backend: k its URL, l its body, m the api key or null. */
public final class j {
    public final Object k;
    public final Object l;
    public final Object m;

    public j(Object k, Object l, Object m) {
        this.k = k;
        this.l = l;
        this.m = m;
    }
}
