/*
 * Checks CacheAge entries against a Timeout built by the injected TimeoutFactory, which reads time
 * from the app's Clock, and checks that this Clock tells the current time.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.utils.Timeout;
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * CacheAge with the app's timeouts, which read the time from its Clock.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheAgeTest {

    @Test
    public void anEntryIsFreshUntilItsTimeoutRunsOutAndAnAbsentOneIsNeither() {
        // The timeout is created but not started, which matters for the expiry check further down.
        Timeout timeout = Injection.getInjector().getInstance(TimeoutFactory.class).create();
        CacheAge cacheAge = new CacheAge();
        String key = CacheAge.getCacheKeyForDateAndCinemas(new DateTime(2024, 5, 1, 0, 0), "1", "3");
        // A key is the date's string form, then "@" and the cinema ids joined by "_".
        assertTrue(key, key.startsWith("2024-05-01T00:00:00.000") && key.endsWith("@1_3"));

        // A key that was never put is neither fresh nor expired.
        assertFalse(cacheAge.isFresh(key) || cacheAge.hasExpired(key));
        cacheAge.put(key, timeout);
        // An entry whose timeout has not been started already counts as expired.
        assertTrue(cacheAge.hasExpired(key));
        timeout.start();
        // Once the timeout is started, the entry is fresh; the two-argument check passes with 1
        // and fails with 0.
        assertTrue(cacheAge.isFresh(key) && cacheAge.isFresh(key, 1));
        assertFalse(cacheAge.hasExpired(key) || cacheAge.isFresh(key, 0));

        cacheAge.remove(key);
        // After remove, the key is absent again rather than expired.
        assertFalse(cacheAge.contains(key) || cacheAge.isFresh(key));
    }

    @Test
    public void clockTellsTheTimeNow() {
        long now = System.currentTimeMillis();
        long told = Injection.getInjector().getInstance(IClock.class).getNow().getMillis();
        // A difference of up to 1000 ms is allowed between reading the system time and asking the
        // clock.
        assertEquals(now, told, 1000);
    }
}
