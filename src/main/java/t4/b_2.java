package t4;

import m0.f_2;

/** A transport backend's settings: a holds the encoder settings, g the read timeout in ms. */
public final class b_2 {
    public final f_2 a;
    public final int g;

    public b_2(f_2 a, int g) {
        this.a = a;
        this.g = g;
    }
}
