package g1;

import android.content.Context;

/** The context that scheduled work runs in. */
public final class u_2 {
    public final Context context;

    public u_2(Context context) {
        this.context = context;
    }
}
