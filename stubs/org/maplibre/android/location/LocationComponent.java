// Stand-in for the map library's location component, which draws nothing here: maplibreMap is the
// map that it shows, and locationAnimatorCoordinator the camera animations, which
// resetAllCameraAnimations(...) resets.
package org.maplibre.android.location;

import org.maplibre.android.maps.MapLibreMap;

public class LocationComponent {
    public final LocationAnimatorCoordinator locationAnimatorCoordinator = new LocationAnimatorCoordinator();
    public final MapLibreMap maplibreMap;

    public LocationComponent(Object cameraPosition) {
        maplibreMap = new MapLibreMap(cameraPosition);
    }

    /** Keeps what the camera animations were last reset to. */
    public static final class LocationAnimatorCoordinator {
        public Object position;
        public boolean northUp;
        public int resets;

        public void resetAllCameraAnimations(Object cameraPosition, boolean northUp) {
            this.position = cameraPosition;
            this.northUp = northUp;
            resets++;
        }
    }
}
