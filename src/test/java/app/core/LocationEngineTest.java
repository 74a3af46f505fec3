/*
 * Robolectric tests that drive location requests, last-location lookups and camera transition
 * callbacks through TaggedHolder against a shadowed LocationManager. Every reply lands in one
 * MethodChannel.Result, which appends a copied success map or the string "error" to got, so
 * assertions read results in arrival order. request pairs a fixed interval and distance plus a
 * chosen priority with a request built from replyHolder, and registers on the main looper.
 * Locations are therefore delivered only after that looper is idled.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.*;
import android.os.Looper;
import camera.TransitionCallback;
import io.flutter.plugin.common.MethodChannel;
import java.util.*;
import location.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.location.*;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLocationManager;
import shared.SharedHolder;

@RunWith(RobolectricTestRunner.class)
public class LocationEngineTest {
    LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
    ShadowLocationManager slm = shadowOf(lm);
    TaggedHolder engine = new TaggedHolder(RuntimeEnvironment.getApplication(), 28);
    List<Object> got = new ArrayList<>();
    MethodChannel.Result reply = new MethodChannel.Result() {
        // The reply is copied into a plain HashMap so equality against Map.of compares contents
        // only; a success value that is not a Map would throw ClassCastException here.
        public void success(Object r) { got.add(new HashMap<>((Map<?, ?>) r)); }
        public void error(String c, String m, Object d) { got.add("error"); }
        public void notImplemented() {}
    };
    TaggedHolder replyHolder = new TaggedHolder(new HashMap<String, Object>(), reply, 0, false);

    Location fix(String p, long time, float acc) {
        Location l = new Location(p);
        // Altitude is set to the time so the reply map shows which location was chosen: the
        // network one built with time 999_999 comes back as altitude 999999.0.
        l.setLatitude(1.5); l.setLongitude(2.5); l.setAltitude(time); l.setTime(time); l.setAccuracy(acc);
        return l;
    }

    void request(int priority) {
        // The 500 ms interval and 3 m distance are what the first test reads back from the
        // recorded gps request; only the priority changes between calls.
        engine.requestLocationUpdates(new LocationRequestSpec(500, priority, 3f),
                engine.createLocationEngineRequest(replyHolder), Looper.getMainLooper());
    }

    @Test
    public void requestsUpdatesFromChosenProviderAndPassesFixes() {
        request(0);
        LocationRequest r = slm.getLocationRequests("gps").get(0);
        assertEquals(500, r.getIntervalMillis());
        assertEquals(3f, r.getMinUpdateDistanceMeters(), 0);
        assertEquals(1, slm.getLocationRequests("network").size());
        slm.simulateLocation(fix("gps", 7, 1));
        // The listener was registered on the main looper, so the simulated location reaches got
        // only once that looper is idled; the expected altitude 7.0 comes from the time 7.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of("latitude", 1.5, "longitude", 2.5, "altitude", 7.0), got.get(0));
        engine.removeLocationUpdates(slm.getLocationUpdateListeners().get(0));
        // Removing with null must not throw, and the earlier removal must leave no listener
        // behind.
        engine.removeLocationUpdates(null);
        assertTrue(slm.getLocationUpdateListeners().isEmpty());
    }

    /**
     * Refusing every network registration lets providerBranches check what the engine does when a
     * provider throws IllegalArgumentException.
     */
    @Implements(LocationManager.class)
    public static class NoNetwork extends ShadowLocationManager {
        @Implementation
        protected void requestLocationUpdates(String p, long t, float d, LocationListener l, Looper lo) {
            if (p.equals("network")) throw new IllegalArgumentException();
            super.requestLocationUpdates(p, t, d, l, lo);
        }
    }

    @Test
    @Config(shadows = NoNetwork.class)
    public void providerBranches() {
        request(3);
        assertEquals(1, slm.getLocationRequests("passive").size());
        request(2);
        // With this shadow the network request for priority 2 is refused, so none is recorded.
        assertTrue(slm.getLocationRequests("network").isEmpty());
        request(1);
        assertEquals(2, slm.getLocationRequests("gps").size());
        // With every provider disabled, priority 0 still ends with passive as the provider
        // reported by getSecond.
        for (String p : lm.getAllProviders()) slm.setProviderEnabled(p, false);
        request(0);
        assertEquals("passive", engine.getSecond());
    }

    @Test
    public void lastLocationIsBestFixOrError() {
        // No last-known location is set yet, so this first lookup yields the first "error".
        engine.getLastLocation(replyHolder);
        slm.setLastKnownLocation("gps", fix("gps", 1000, 5));
        // The network location is newer (999_999 against 1000) but less accurate (50 against 5);
        // the expected reply has altitude 999999.0, so the newer one wins.
        slm.setLastKnownLocation("network", fix("network", 999_999, 50));
        engine.getLastLocation(replyHolder);
        // An empty result and an onError each add one more "error".
        replyHolder.onLocationChanged(new SharedHolder(0, List.of()));
        replyHolder.onError(new Exception());
        assertEquals(List.of("error", Map.of("latitude", 1.5, "longitude", 2.5, "altitude", 999_999.0), "error", "error"), got);
    }

    @Test
    public void transitionEndClearsFlagAndResetsCamera() {
        LocationComponent comp = new LocationComponent("pos");
        LocationCameraController state = new LocationCameraController();
        TaggedHolder t = new TaggedHolder(new TransitionCallback(comp), state, 0, false);
        // Mode 36 on cancel must leave the coordinator north-up at position "pos"; mode 8 on
        // finish must leave it not north-up, with two resets counted by then.
        state.isTransitioning = true; state.cameraMode = 36;
        t.onCancel();
        assertTrue(!state.isTransitioning && comp.locationAnimatorCoordinator.northUp && comp.locationAnimatorCoordinator.position == "pos");
        state.isTransitioning = true; state.cameraMode = 8;
        t.onFinish();
        assertTrue(!state.isTransitioning && !comp.locationAnimatorCoordinator.northUp && comp.locationAnimatorCoordinator.resets == 2);
        state.isTransitioning = true;
        // A holder with a null first argument must still clear the flag on cancel and finish
        // without throwing.
        new TaggedHolder(null, state, 0, false).onCancel();
        new TaggedHolder(null, state, 0, false).onFinish();
        assertFalse(state.isTransitioning);
    }
}
