// Stand-in for the map library's map, which draws nothing here: its transform holds the camera
// position, and a CancelableCallback is told how a camera change ended.
package org.maplibre.android.maps;

public class MapLibreMap {
    public final Transform transform;

    public MapLibreMap(Object cameraPosition) {
        transform = new Transform(cameraPosition);
    }

    public interface CancelableCallback {
        void onCancel();

        /** The change finished. */
        void onFinish();
    }

    public static final class Transform {
        /**
         * Fixed at construction; the library's transform follows the live camera.
         */
        public final Object cameraPosition;

        public Transform(Object cameraPosition) {
            this.cameraPosition = cameraPosition;
        }

        public Object getCameraPosition() {
            return cameraPosition;
        }
    }
}
