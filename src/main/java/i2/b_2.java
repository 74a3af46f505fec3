package i2;

import android.app.AlarmManager;
import android.app.PendingIntent;

import g1.u_2;

/** Alarm scheduling. */
public final class b_2 {
    /** At exactly that time, waking the device. */
    public static void f(long triggerAtMillis, u_2 ctx, PendingIntent operation) {
        alarms(ctx).setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }

    /** At about that time, as the system batches alarms, waking the device. */
    public static void g(long triggerAtMillis, u_2 ctx, PendingIntent operation) {
        alarms(ctx).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }

    private static AlarmManager alarms(u_2 ctx) {
        return ctx.context.getSystemService(AlarmManager.class);
    }
}
