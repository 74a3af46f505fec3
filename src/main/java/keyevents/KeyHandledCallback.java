/*
 * A functional interface, so a lambda can receive the yes-or-no result.
 */
package keyevents;

/** Told whether the framework handled a key event. */
public interface KeyHandledCallback {
    void onHandled(boolean handled);
}
