/*
 * Reads a typed Parcelable from a Bundle; the two-argument getParcelable used here exists only
 * from API 33.
 */
package bundles;

import android.os.Bundle;

import outcome.Outcome;

public final class BundleReader {
    /** The Outcome stored under key, or null when there is none or it is of another type. */
    public static Outcome readResult(String key, Bundle bundle) {
        return bundle.getParcelable(key, Outcome.class);
    }
}
