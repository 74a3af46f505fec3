/*
 * Adapts platform LocationListener updates to a LocationResultCallback by wrapping each Location
 * in a SharedHolder first; this class never calls onError.
 */
package location;

import android.location.Location;
import android.location.LocationListener;

import shared.SharedHolder;

/** Passes each fix to the callback. */
public final class CallbackListener implements LocationListener {
    public final LocationResultCallback callback;

    public CallbackListener(LocationResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.onLocationChanged(SharedHolder.fromLocation(location));
    }
}
