package anim;

import android.animation.AnimatorListenerAdapter;

/** The listener that a holder adds to the animators it is given. */
public class AnimatorCallbacks extends AnimatorListenerAdapter {
}
