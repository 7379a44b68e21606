/* Stand-in for Google Maps (not served here): called once the plain GoogleMap is ready. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
