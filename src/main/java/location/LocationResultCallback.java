/*
 * Receives wrapped location fixes through one method and failures through the other.
 */
package location;

import shared.SharedHolder;

public interface LocationResultCallback {
    void onLocationChanged(SharedHolder result);

    void onError(Exception exception);
}
