/*
 * Immutable request values; priority is a plain int, and nothing here checks that it lies between
 * 0 and 3.
 */
package location;

/** Priority 0 high accuracy, 1 balanced, 2 low power, 3 no power; interval in ms, displacement in m. */
public final class LocationRequestSpec {
    public final long interval;
    public final int priority;
    public final float displacement;

    public LocationRequestSpec(long interval, int priority, float displacement) {
        this.interval = interval;
        this.priority = priority;
        this.displacement = displacement;
    }
}
