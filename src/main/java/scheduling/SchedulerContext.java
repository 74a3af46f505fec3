/*
 * Carries the Android context from which Alarms fetches the AlarmManager service.
 */
package scheduling;

import android.content.Context;

/** The context that scheduled work runs in. */
public final class SchedulerContext {
    public final Context context;

    public SchedulerContext(Context context) {
        this.context = context;
    }
}
