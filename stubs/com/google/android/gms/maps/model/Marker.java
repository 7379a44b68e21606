/* Stand-in for Google Maps (not served here): a handle for a marker the map keeps. */
package com.google.android.gms.maps.model;

public final class Marker {
}
