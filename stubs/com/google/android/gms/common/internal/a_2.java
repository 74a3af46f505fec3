// Stand-in for a Play services API client: g() is the services version it needs.
package com.google.android.gms.common.internal;

public class a_2 {
    public final int minApkVersion;

    public a_2(int minApkVersion) {
        this.minApkVersion = minApkVersion;
    }

    public int g() {
        return minApkVersion;
    }
}
