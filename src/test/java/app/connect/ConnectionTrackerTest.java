/*
 * Checks that ConnectionTracker records successful binds and drops records on unbind, even when
 * the platform unbind throws. It also checks that failed binds are not recorded and that a
 * ManagedConnection never is.
 */
package app.connect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.os.IBinder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {
    static class C implements ServiceConnection {
        public void onServiceConnected(ComponentName n, IBinder b) {}
        public void onServiceDisconnected(ComponentName n) {}
        /**
         * All C instances are equal and share one hash, so any two of them count as a duplicate
         * binding.
         */
        public boolean equals(Object o) { return o instanceof C; }
        public int hashCode() { return 1; }
    }
    static class M extends C implements support.ManagedConnection {}

    final Context app = RuntimeEnvironment.getApplication();
    final ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
    final ConnectionTracker t = new ConnectionTracker();

    boolean bind(String action, C c) { return t.bind(app, "r", new Intent(action).setPackage("p"), c, 1, null); }

    @Test
    public void bindRecordsAndUnbindDropsIt() {
        C a = new C(), b = new C();
        assertTrue(bind("a", a));
        assertTrue(bind("a", b));
        assertTrue(ShadowLog.getLogsForTag("ConnectionTracker").get(0).msg.startsWith("Duplicate binding"));
        // Unbinding b unbinds the recorded a with the platform, since the two are equal, and
        // empties the record.
        t.unbind(app, b);
        assertSame(a, sa.getUnboundServiceConnections().get(0));
        assertTrue(t.connections.isEmpty());
        bind("a", a);
        // Even when the platform unbind throws IllegalArgumentException, the record is removed and
        // nothing escapes unbind.
        sa.setUnbindServiceShouldThrowIllegalArgument(true);
        t.unbind(app, a);
        assertTrue(t.connections.isEmpty());
    }

    @Test
    public void failedBindsLeaveNoRecord() {
        sa.declareActionUnbindable("x");
        assertFalse(bind("x", new C()));
        assertTrue(t.connections.isEmpty());
        var p = new PackageInfo();
        p.packageName = "s";
        p.applicationInfo = new ApplicationInfo();
        // A target package flagged as stopped is refused, so bind returns false.
        p.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(p);
        assertFalse(t.bind(app, "r", new Intent().setClassName("s", "s.S"), new C(), 1, null));
        // A SecurityException from bindService reaches the caller and still leaves no record.
        sa.setThrowInBindService(new SecurityException());
        assertThrows(SecurityException.class, () -> bind("a", new C()));
        assertTrue(t.connections.isEmpty());
    }

    @Test
    public void managedConnectionIsNotRecorded() {
        M m = new M();
        assertTrue(bind("a", m));
        // The managed connection binds and unbinds through the platform but never enters
        // connections.
        assertTrue(t.connections.isEmpty());
        t.unbind(app, m);
        assertSame(m, sa.getUnboundServiceConnections().get(0));
    }
}
