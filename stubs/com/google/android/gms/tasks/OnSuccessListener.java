// Stand-in for the Play services tasks library's success listener.
package com.google.android.gms.tasks;

/** Told a task's result when it succeeds. */
public interface OnSuccessListener {
    /**
     * Not generic here, unlike the library's OnSuccessListener<TResult>.
     */
    void onSuccess(Object result);
}
