/*
 * Abstracts a location source: callers create a listener with createLocationEngineRequest, pass it
 * to requestLocationUpdates, and later pass it to removeLocationUpdates.
 */
package location;

import android.os.Looper;

/** A source of location fixes. */
public interface LocationProvider {
    void requestLocationUpdates(LocationRequestSpec request, Object listener, Looper looper);

    void removeLocationUpdates(Object listener);

    void getLastLocation(LocationResultCallback callback);

    /** The listener object to request updates with, passing fixes to the callback. */
    Object createLocationEngineRequest(LocationResultCallback callback);
}
