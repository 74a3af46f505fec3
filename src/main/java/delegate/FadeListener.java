/*
 * Resets the AppDelegate's action-mode view state when a fade animation ends.
 */
package delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.core.TaggedHolder;

/** Kind 2: when the action mode view has faded out, hides it and drops the fade. */
public final class FadeListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public FadeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // target must be a TaggedHolder whose second element is the AppDelegate; otherwise the
        // casts throw.
        AppDelegate delegate = (AppDelegate) ((TaggedHolder) target).getSecond();
        delegate.actionModeView.setVisibility(View.GONE);
        if (delegate.actionModePopup != null) {
            delegate.actionModePopup.dismiss();
        }
        if (delegate.fadeAnimation != null) {
            // The listener is detached before the reference is dropped, so later animations on
            // that view no longer call back here.
            delegate.fadeAnimation.setListener(null);
            delegate.fadeAnimation = null;
        }
    }
}
