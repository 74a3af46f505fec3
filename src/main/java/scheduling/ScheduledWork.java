/*
 * Holds the PendingIntent that an alarm fires; TransportTest checks that the scheduled alarm
 * carries this very object.
 */
package scheduling;

import android.app.PendingIntent;

/** Scheduled work: operation is what runs when it is due. */
public final class ScheduledWork {
    public final PendingIntent operation;

    public ScheduledWork(PendingIntent operation) {
        this.operation = operation;
    }
}
