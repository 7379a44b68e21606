/* Stand-in for Google Maps (not served here): a marker icon; the plain map draws none. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
