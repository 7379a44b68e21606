/* Stand-in for Google Maps (not served here): draws no map; it keeps its camera and markers and turns a
   tap into a LatLng by a linear projection around the camera target. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnMapClickListener clickListener;

    GoogleMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update.position;
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker();
    }

    /** dx, dy: pixels from the view centre; a 256 dp world tile at zoom 0, doubling per zoom level. */
    void tap(float dx, float dy, float density) {
        if (clickListener == null) return;
        double degreesPerPixel = 360 / (256 * density * Math.pow(2, camera.zoom));
        clickListener.onMapClick(new LatLng(camera.target.latitude - dy * degreesPerPixel,
                camera.target.longitude + dx * degreesPerPixel));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
