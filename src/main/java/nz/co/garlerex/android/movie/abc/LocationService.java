/*
 * Reports the device's last known location and, from the first read that passes the availability
 * check, keeps listening for new fixes, telling the bus only that the location changed.
 * Availability needs the coarse location permission and at least one enabled provider; until both
 * hold, no listener is registered.
 */
package nz.co.garlerex.android.movie.abc;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.LocationChangedEvent;

/**
 * The device's location, when the app may read it; a new fix is posted on the bus as a
 * LocationChangedEvent.
 */
@Singleton
public class LocationService implements LocationListener {
    /**
     * Passed as the minimum time and distance between updates for each provider.
     */
    private static final long MIN_UPDATE_MILLIS = 60000;
    private static final float MIN_UPDATE_METRES = 100;

    private final VistaApplication application;
    private final LocationManager locationManager;
    private final BusInterface bus;
    private boolean listening;

    @Inject
    public LocationService(VistaApplication application, BusInterface bus) {
        this.application = application;
        this.locationManager = application.getSystemService(LocationManager.class);
        this.bus = bus;
    }

    /**
     * Both checks are needed: the permission alone gives nothing when every provider is off.
     */
    public boolean isLocationAvailable() {
        return application.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && !locationManager.getProviders(true).isEmpty();
    }

    /**
     * The newest fix of any enabled provider, or null; the first call starts listening for new
     * fixes.
     */
    @SuppressWarnings("MissingPermission")
    public Location getLastKnownLocation() {
        if (!isLocationAvailable()) {
            return null;
        }
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the latest timestamp; for example, a fix at time 5000 replaces
            // one at 3000.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
            // Registers on each enabled provider during the first call that gets this far; the
            // flag is set after the loop so that every provider in it is covered.
            if (!listening) {
                locationManager.requestLocationUpdates(provider, MIN_UPDATE_MILLIS, MIN_UPDATE_METRES, this);
            }
        }
        listening = true;
        return newest;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The event carries no location, so the new fix is read by calling getLastKnownLocation.
        bus.post(new LocationChangedEvent());
    }
}
