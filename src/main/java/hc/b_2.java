package hc;

/** Reflection helper for record classes; the reflection helpers hold one. */
public final class b_2 {
}
