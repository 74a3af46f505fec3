/*
 * Mutable action-mode state lives in public fields that other classes, such as FadeListener, read
 * and clear directly; only the window and sub-decor are fixed.
 */
package delegate;

import android.view.ActionMode;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.widget.PopupWindow;

/** An activity's window, decor and action mode state. */
public final class AppDelegate {
    public final Window window;
    public final View subDecor;
    public View actionModeView;
    public PopupWindow actionModePopup;
    public Runnable showPopupRunnable;
    public ViewPropertyAnimator fadeAnimation;
    public ActionMode actionMode;

    public AppDelegate(Window window, View subDecor) {
        this.window = window;
        this.subDecor = subDecor;
    }

    /** Tells the window's callback, the activity, that its action mode finished. */
    public void onModeFinished() {
        Window.Callback callback = window.getCallback();
        // A window with no callback set gets no notice.
        if (callback != null) {
            callback.onActionModeFinished(null);
        }
    }
}
