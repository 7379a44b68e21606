/* Stand-in for Google Maps (not served here): the plain map has no buttons to turn on or off. */
package com.google.android.gms.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
