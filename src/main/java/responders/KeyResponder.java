/*
 * Implementers receive each key event with a callback through which they report the outcome.
 */
package responders;

import android.view.KeyEvent;

import keyevents.KeyHandledCallback;

/** Offers key events to the framework and says whether it handled them. */
public interface KeyResponder {
    void onKeyEvent(KeyEvent event, KeyHandledCallback callback);
}
