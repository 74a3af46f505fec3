/*
 * Both methods look up AlarmManager through the context and use RTC_WAKEUP. The trigger is
 * therefore wall-clock milliseconds, on the same base as System.currentTimeMillis, and firing
 * wakes a sleeping device.
 */
package scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;

/** Alarm scheduling. */
public final class Alarms {
    /** At exactly that time, waking the device. */
    public static void setExact(long triggerAtMillis, SchedulerContext ctx, PendingIntent operation) {
        alarms(ctx).setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }

    /** At about that time, as the system batches alarms, waking the device. */
    public static void set(long triggerAtMillis, SchedulerContext ctx, PendingIntent operation) {
        alarms(ctx).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }

    private static AlarmManager alarms(SchedulerContext ctx) {
        // Looked up again on each call; the class-keyed form of getSystemService needs no cast.
        return ctx.context.getSystemService(AlarmManager.class);
    }
}
