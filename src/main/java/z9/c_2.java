package z9;

/** Receives the other side's decoded reply to a message; null when there is none. */
public interface c_2 {
    void c(Object reply);
}
