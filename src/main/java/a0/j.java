package a0;

import com.google.firebase.messaging.FirebaseMessaging;

import e6.h_2;

/** Kind 19 fetches the messaging token into a task. */
public final class j implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public j(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        h_2 completion = (h_2) b;
        try {
            completion.setResult(((FirebaseMessaging) a).blockingGetToken());
        } catch (Exception e) {
            completion.setException(e);
        }
    }
}
