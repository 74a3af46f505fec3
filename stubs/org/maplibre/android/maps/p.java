// Stand-in for the map library's cancelable callback of a camera change.
package org.maplibre.android.maps;

public interface p {
    void onCancel();

    /** The change finished. */
    void f();
}
