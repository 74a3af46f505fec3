/*
 * Pairs a context with the platform ActionMode.Callback it wraps, plus a menu map that starts with
 * capacity 0.
 */
package wrappers;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;

import actionmode.ModeHandle;

import android.util.ArrayMap;

/** Wraps a platform action mode callback for the app's own action modes. */
public final class CallbackWrapper {
    public final Context context;
    public final ActionMode.Callback callback;
    /** Menu wrappers by the menu they wrap. */
    public final ArrayMap<Menu, Menu> menus = new ArrayMap<>(0);

    public CallbackWrapper(Context context, ActionMode.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The platform action mode for a handle: the handle itself is one. */
    public ActionMode wrap(ModeHandle mode) {
        // Returns the same object; nothing is created or cached per call.
        return mode;
    }
}
