// Stand-in for the map library's camera transition state: a, the camera mode asked for; j, whether
// the transition runs.
package org.maplibre.android.location;

public class k_2 {
    public int a;
    public boolean j;
}
