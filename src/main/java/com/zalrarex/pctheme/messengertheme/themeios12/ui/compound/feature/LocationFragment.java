/*
 * Lets the user pick a place on a Google map and sends it as a chat message. Once location
 * permission is held, setUpMap starts the MapView and requests the map. onMapReady then turns on
 * the my-location layer, asks LocationManager for a fix and centres the camera on it. The device
 * fix lives in the static myLocation and is refreshed by onLocationChanged. A map tap stores
 * currentLatlng and drops a marker titled by reverse geocoding, and the send and info buttons use
 * the tapped point before the device fix.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.PermissionManager;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationFragment extends BaseFuncFragment implements OnMapReadyCallback, View.OnClickListener, LocationListener, GoogleMap.OnMapClickListener {

    /**
     * Static, so it is shared by every instance and a fix from an earlier view is still there for
     * a new one; null until a provider reports or has a last known location.
     */
    public static Location myLocation;
    /**
     * Filled in by LocationFragment_ViewBinding and set back to null on unbind; its lifecycle
     * calls are forwarded by hand in setUpMap and onDestroyView.
     */
    @BindView(R.id.map)
    MapView mapView;
    GoogleMap map;
    boolean isCameraMove = true;

    /**
     * The point the user last tapped; it wins over myLocation for send and info, and the
     * my-location button resets it to null.
     */
    LatLng currentLatlng;

    public static LocationFragment getIntance() {
        return new LocationFragment();
    }

    @Override
    protected void bindViews(View v) {
        // The map is set up here only when askPermission returns true; otherwise setup is left to
        // onRequestPermissionsResult, which calls setUpMap once every result is granted.
        if (PermissionManager.getIntance().askPermission(this, getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            setUpMap();
        }
    }

    private void setUpMap() {
        // onCreate must reach the MapView before getMapAsync, and onResume follows at once so the
        // map draws as soon as it is set up; saveInstanceState is inherited from the base
        // fragment.
        mapView.onCreate(saveInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void bindListener() {

    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        // Checked again because the my-location layer and the LocationManager calls need it;
        // without it nothing is set up and map stays null.
        if (PermissionManager.getIntance().askPermission(this, getContext(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
            map = googleMap;
            map.setMyLocationEnabled(true);
            // The built-in button is hidden because the layout's map_mylocation view recentres
            // through onClick instead.
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setOnMapClickListener(this);
            // getLocation may fill myLocation at once from a last known location; if it does not,
            // the camera stays put, because later fixes only update myLocation.
            getLocation();
            if (myLocation != null) {
                // Zoom 15, the same level the my-location button uses.
                moveLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 15);
            }
        }


    }

    /**
     * Moves the camera with no tilt and bearing 0, so north is up, at the given zoom level.
     */
    private void moveLocation(LatLng tagMap, float zoom) {
        CameraPosition cameraPosition
                = new CameraPosition(tagMap, zoom, 0, 0);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        isCameraMove = false;
    }


    @Override
    @OnClick({R.id.map_info, R.id.map_mylocation, R.id.map_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_send: {
                // With neither a tapped point nor a device fix there is nothing to send, so the
                // user is told and no event is posted.
                if (currentLatlng == null && myLocation == null) {
                    CustomToast.getIntance().make("Can't get location, please try again latter!");
                    return;
                }
                LatLng latLng;
                // A tap wins over the device fix, so sending after a tap posts the tapped spot,
                // not the user's own position.
                if (currentLatlng != null) {
                    latLng = currentLatlng;
                } else {
                    latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                }
                // The LatLng goes out on the default EventBus tagged DATA_LOCATION; whichever
                // subscriber handles SendEvent does the sending.
                EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_LOCATION, latLng));
                break;
            }
            case R.id.map_info: {
                // Unlike send, info retries getLocation once before giving up, in case a last
                // known location is now available.
                if (currentLatlng == null && myLocation == null) {
                    getLocation();
                }
                if (currentLatlng == null && myLocation == null) {
                    CustomToast.getIntance().make("Can't get location, please try again latter!");
                    return;
                }
                showInfo();
                break;
            }
            case R.id.map_mylocation: {
                // Removes the tap marker and forgets the tapped point, so later sends use the
                // device fix again. Before the map is ready there is neither marker nor camera.
                if (map == null) break;
                map.clear();
                currentLatlng = null;
                if (myLocation != null) {
                    moveLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 15);
                }
                break;
            }
        }
    }

    /**
     * Builds a new untitled dialog on each call, with a transparent window background. The text
     * comes from the tapped point first, then from the device fix. Geocoder lookups run on the
     * calling thread, so the dialog appears only after the lookup returns, and a failed lookup
     * leaves the text empty.
     */
    private void showInfo() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_show_info_map);
        TextView textView = dialog.findViewById(R.id.map_info_text);
        if (currentLatlng != null) {
            textView.setText(getLocationNameFromPosition(currentLatlng));
        } else {
            if (myLocation != null) {
                textView.setText(getLocationNameFromPosition(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
            } else {
                textView.setText("Unknow!");
            }
        }
        dialog.show();
    }

    /**
     * Works from the enabled providers: it registers this fragment for network updates and seeds
     * myLocation from the network's last known location. It turns to GPS only if that left
     * myLocation null. With both providers off it changes nothing. If the network branch runs
     * without either location permission, it returns before registering anything. Any exception is
     * logged and swallowed.
     */
    public void getLocation() {
        try {
            LocationManager locationManager = (LocationManager) getContext()
                    .getSystemService(Context.LOCATION_SERVICE);

            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled) {
            } else {

                if (isNetworkEnabled) {
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // minTime 100 ms and minDistance 100 m; fixes arrive in onLocationChanged
                    // until onDestroyView removes this listener.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            100,
                            100, this);
                    if (locationManager != null) {
                        myLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }

                if (isGPSEnabled) {
                    // A network fix keeps GPS from being registered at all.
                    if (myLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                100,
                                100, this);
                        if (locationManager != null) {
                            myLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }

                }

            }

        } catch (Exception e) {
            Log.e("errrrrrr location", e.toString() + "");
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // Each fix replaces the shared location without moving the camera, so only later button
        // presses see it.
        myLocation = location;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Only one marker is kept: clear removes the previous one before the new point is stored and
     * marked.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        map.clear();
        currentLatlng = latLng;
        createMaker(latLng);

    }

    /**
     * The title is the reverse-geocoded address, looked up on the UI thread for every tap.
     */
    private Marker createMaker(LatLng tagMap) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        markerOptions.position(tagMap);
        markerOptions.title(getLocationNameFromPosition(tagMap));
        return map.addMarker(markerOptions);
    }

    /**
     * Asks for at most one address and joins its first three address lines with commas, e.g. lines
     * "12 Main St" and "Springfield" give "12 Main St,Springfield". With no address, or when the
     * lookup throws, the empty string is returned.
     */
    private String getLocationNameFromPosition(LatLng tagMap) {
        String result = "";
        Geocoder geocoder = new Geocoder(getContext());
        try {
            List<Address> addressList = geocoder.getFromLocation(
                    tagMap.latitude, tagMap.longitude, 1);
            if (addressList != null && addressList.size() == 1) {
                Address address = addressList.get(0);
                result = address.getAddressLine(0);
                String locality = address.getAddressLine(1);
                String adress3 = address.getAddressLine(2);
                if (locality != null) {
                    result += "," + locality;
                }
                if (adress3 != null) {
                    result += "," + adress3;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denial aborts setup. An empty grantResults means the request was cancelled
        // (another was still open): setting up the map then would have onMapReady ask again, be
        // cancelled again, and so on until the request code overflows.
        if (grantResults.length == 0) return;
        for (int p : grantResults
                ) {
            if (p != PackageManager.PERMISSION_GRANTED) {
                CustomToast.getIntance().make(getString(R.string.error_get_permission_location));
                return;
            }
        }
        // Reached only when every result is granted; the map is then set up as bindViews would
        // have done.
        setUpMap();
    }

    @Override
    public void onDestroyView() {
        // The fixes and the map end with the page's view; a new view sets both up again.
        ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        mapView.onDestroy();
        super.onDestroyView();
    }
}
