package e6;

/** Told when a task completes. */
public interface c_2 {
    void a(r_2 task);
}
