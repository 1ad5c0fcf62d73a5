package nz.co.garlerex.android.movie.abc;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the main looper run while the app's network calls, answered by the server stand-in on
 * other threads, come back.
 */
public final class TestUtils {
    private TestUtils() {
    }

    /**
     * Polls for at most 30 seconds and fails with "timed out" after that. Between checks it idles
     * the main looper, so callbacks that network threads posted get to run.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the server and network threads time to answer between
                // polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever was posted to the main looper after the condition turned
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app read the device's location and makes this one its last known; returns it.
     */
    public static Location locateAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The network provider is enabled and given this fix as its last known one, and the same
        // Location object is returned.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        return location;
    }
}
