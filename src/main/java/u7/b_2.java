package u7;

/** A value could not be encoded. */
public final class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
