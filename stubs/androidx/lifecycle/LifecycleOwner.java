// Stand-in for the lifecycle library's LifecycleOwner.
package androidx.lifecycle;

/**
 * Declares no members here, unlike the library's LifecycleOwner, which requires getLifecycle().
 */
public interface LifecycleOwner {
}
