// Stand-in for the Play services tasks library's completion listener.
package com.google.android.gms.tasks;

/** Told when a task completes. */
public interface OnCompleteListener {
    /**
     * Not generic here, unlike the library's OnCompleteListener<TResult>.
     */
    void onComplete(Task task);
}
