package k1;

/** The settings a location provider is used with. */
public final class k1_2 {
}
