// Stand-in for the map library's location component, which draws nothing here: a holds the map,
// whose d() is its camera position, and k the camera animations, which h(...) resets.
package org.maplibre.android.location;

public class t_2 {
    public final Animations k = new Animations();
    public final Holder a;

    public t_2(Object cameraPosition) {
        a = new Holder(new Map(cameraPosition));
    }

    public static final class Holder {
        public final Map d;

        public Holder(Map d) {
            this.d = d;
        }
    }

    public static final class Map {
        public final Object cameraPosition;

        public Map(Object cameraPosition) {
            this.cameraPosition = cameraPosition;
        }

        public Object d() {
            return cameraPosition;
        }
    }

    /** Keeps what the camera animations were last reset to. */
    public static final class Animations {
        public Object position;
        public boolean northUp;
        public int resets;

        public void h(Object cameraPosition, boolean northUp) {
            this.position = cameraPosition;
            this.northUp = northUp;
            resets++;
        }
    }
}
