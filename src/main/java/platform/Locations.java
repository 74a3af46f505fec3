/*
 * Chooses between two location fixes by age first, then by accuracy.
 */
package platform;

import android.location.Location;

import java.util.Objects;

public final class Locations {
    private static final long TWO_MINUTES = 2 * 60 * 1000;

    /** Whether candidate is a better fix than current: much newer, or newer or as new and accurate enough. */
    public static boolean isBetter(Location candidate, Location current) {
        if (current == null) {
            return true;
        }
        long timeDelta = candidate.getTime() - current.getTime();
        if (timeDelta > TWO_MINUTES) {
            return true;
        }
        if (timeDelta < -TWO_MINUTES) {
            return false;
        }
        // A lower accuracy value is better; the float difference is truncated to whole metres, so
        // 20.9 against 20.0 counts as equal.
        int accuracyDelta = (int) (candidate.getAccuracy() - current.getAccuracy());
        boolean newer = timeDelta > 0;
        if (accuracyDelta < 0) {
            return true;
        }
        if (newer && accuracyDelta == 0) {
            return true;
        }
        // For example, a fix 30 s newer with accuracy 50 against 20 from the same provider gives a
        // delta of 30 and is accepted.
        return newer && accuracyDelta <= 200 && Objects.equals(candidate.getProvider(), current.getProvider());
    }
}
