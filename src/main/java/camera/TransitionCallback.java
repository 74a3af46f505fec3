/*
 * When a camera transition ends, restarts the location component's camera animations from the
 * map's current camera position.
 */
package camera;

import org.maplibre.android.location.LocationComponent;

/** Told when a location camera transition ends; resets the component's camera animations. */
public final class TransitionCallback {
    public static final int TRACKING_GPS_NORTH = 36;
    public final Object component;

    public TransitionCallback(LocationComponent component) {
        this.component = component;
    }

    public void onTransitionFinished(int cameraMode) {
        LocationComponent locationComponent = (LocationComponent) component;
        // The flag passed along is true only for TRACKING_GPS_NORTH; every other mode resets
        // without it.
        locationComponent.locationAnimatorCoordinator.resetAllCameraAnimations(
                locationComponent.maplibreMap.transform.getCameraPosition(), cameraMode == TRACKING_GPS_NORTH);
    }
}
