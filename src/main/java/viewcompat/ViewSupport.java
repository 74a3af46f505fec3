/*
 * Gives a view's ViewPropertyAnimator, the same one View.animate returns.
 */
package viewcompat;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewSupport {
    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }
}
