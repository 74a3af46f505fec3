package e6;

/** Told a task's result when it succeeds. */
public interface e_2 {
    void b(Object result);
}
