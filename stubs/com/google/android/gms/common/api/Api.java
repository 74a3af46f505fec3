// Stand-in for a Play services API: its Client's getMinApkVersion() is the services version it needs.
package com.google.android.gms.common.api;

public final class Api {
    public static class Client {
        public final int minApkVersion;

        public Client(int minApkVersion) {
            this.minApkVersion = minApkVersion;
        }

        public int getMinApkVersion() {
            return minApkVersion;
        }
    }
}
