/*
 * Reduces the Google Play services package's install, enabled and version state to one code.
 */
package availability;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Whether Google Play services can serve a client that needs a given version. */
public final class AvailabilityChecker {
    public static final AvailabilityChecker INSTANCE = new AvailabilityChecker();

    /** 0 available, 1 not installed, 2 older than minVersion, 3 disabled. */
    public int check(Context context, int minVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        // This is checked before the version, so a disabled install reports 3 even when it is also
        // too old.
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return 3;
        }
        // getLongVersionCode needs API 28; for example, installed version 10 with minVersion 12
        // gives 2.
        return info.getLongVersionCode() < minVersion ? 2 : 0;
    }
}
