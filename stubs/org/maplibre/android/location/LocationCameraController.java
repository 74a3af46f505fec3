// Stand-in for the map library's location camera controller: cameraMode, the camera mode asked for;
// isTransitioning, whether the transition runs.
package org.maplibre.android.location;

public class LocationCameraController {
    public int cameraMode;
    public boolean isTransitioning;
}
