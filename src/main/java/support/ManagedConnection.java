package support;

import android.content.ServiceConnection;

/** A service connection that manages its own binding, so trackers leave it unrecorded. */
public interface ManagedConnection extends ServiceConnection {
}
