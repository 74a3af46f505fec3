/*
 * Implementers arrange work for an absolute time in milliseconds within a context.
 */
package scheduling;

/** Schedules work at a wall-clock time. */
public interface AlarmScheduler {
    void schedule(long triggerAtMillis, SchedulerContext ctx);
}
