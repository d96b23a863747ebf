/*
 * Gathers a position from the GPS and network providers while it is being constructed. For each
 * enabled provider it marks the tracker usable. If fine location is granted, it also asks that
 * provider for one fresh update and seeds the coordinates from the last known location. Updates
 * arrive in onLocationChanged, which overwrites latitude and longitude, so the getters return the
 * most recent reading; 0,0 means nothing has arrived yet.
 */
package com.melnetor.ma2cca0549.compess;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The device's location from the GPS or network provider: the last known fix, then one fresh fix
 * from each enabled provider while the location permission is granted. HomeAct makes a new tracker
 * on every resume, so no listener outlives its fix.
 */
public class GPSTracker implements LocationListener {

    private final Context context;
    /**
     * Set when either provider is enabled, whether or not the permission is granted.
     */
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // GPS is tried first, so its last known location wins when both providers have one.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                if (granted) {
                    // A null looper delivers the update on the calling thread's looper, so the
                    // constructor has to run on a thread that has one, such as the main thread.
                    locationManager.requestSingleUpdate(provider, this, null);
                    Location location = locationManager.getLastKnownLocation(provider);
                    // Seeding happens only while the pair is still 0,0, so a network reading does
                    // not replace a GPS one. A real reading at exactly 0,0 would not block it.
                    if (location != null && latitude == 0 && longitude == 0) {
                        onLocationChanged(location);
                    }
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Offers to open the location settings.
     */
    public void showSettingsAlert() {
        // The dialog needs an activity context to show. The Settings button starts the system
        // location settings screen with that same context.
        new AlertDialog.Builder(context)
                .setTitle("Location settings")
                .setMessage("Location is not enabled. Do you want to go to the settings?")
                .setPositiveButton("Settings", (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called both by the framework and by the constructor; each call replaces both coordinates
        // together.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
