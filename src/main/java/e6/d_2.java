package e6;

/** Told a task's exception when it fails. */
public interface d_2 {
    void e(Exception exception);
}
