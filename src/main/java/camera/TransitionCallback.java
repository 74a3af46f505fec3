package camera;

import org.maplibre.android.location.t_2;

/** Told when a location camera transition ends; resets the component's camera animations. */
public final class TransitionCallback {
    public static final int TRACKING_GPS_NORTH = 36;
    public final Object component;

    public TransitionCallback(t_2 component) {
        this.component = component;
    }

    public void onTransitionFinished(int cameraMode) {
        t_2 locationComponent = (t_2) component;
        locationComponent.k.h(locationComponent.a.d.d(), cameraMode == TRACKING_GPS_NORTH);
    }
}
