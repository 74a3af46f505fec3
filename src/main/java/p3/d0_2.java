package p3;

import android.app.PendingIntent;

/** Scheduled work: c is what runs when it is due. */
public final class d0_2 {
    public final PendingIntent c;

    public d0_2(PendingIntent c) {
        this.c = c;
    }
}
