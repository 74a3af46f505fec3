package h1;

/** Schedules work at a wall-clock time. */
public interface u_2 {
    void h(long triggerAtMillis, g1.u_2 ctx);
}
