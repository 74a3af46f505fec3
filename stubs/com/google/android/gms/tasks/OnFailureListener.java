// Stand-in for the Play services tasks library's failure listener.
package com.google.android.gms.tasks;

/** Told a task's exception when it fails. */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
