/*
 * Mutable holder for one byte array, null until data is assigned.
 */
package restoration;

/** The restoration data last sent to the framework. */
public final class RestorationState {
    public byte[] data;
}
