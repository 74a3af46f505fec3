/*
 * Adapts a Runnable to the platform's back-invoked callback; each back event runs the action once,
 * on the thread that dispatches it.
 */
package compat;

import android.window.OnBackInvokedCallback;

/** Runs an action on back. */
public final class BackCallback implements OnBackInvokedCallback {
    public final Runnable action;

    public BackCallback(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}
