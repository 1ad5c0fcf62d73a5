/*
 * Tests which cinemas ICinemaFilteringService picks, based on the shared FilterData and on base
 * data loaded from CinemaServerStandIn. Picks take priority in this order: distance over picked
 * cinemas, and picked cinemas over a saved region. A region only takes effect once its site groups
 * are loaded. Location updates go through LocationService, which writes the cinemas in range into
 * FilterData and announces a real change as a FilterCinemasChangedEvent on the bus. The
 * Announcements subscriber collects those events.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import android.location.Location;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.LocationService;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterCinemasChangedEvent;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.utils.IVistaDataHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Which cinemas the filter selects, as the injected service works it out from the filter and the
 * data the server stand-in sends.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaFilteringServiceTest {
    /**
     * JUnit builds a new test instance for each test, so these are taken from the current app's
     * injector every time.
     */
    private final ICinemaFilteringService filtering = Injection.getInjector().getInstance(ICinemaFilteringService.class);
    private final FilterData filterData = Injection.getInjector().getInstance(FilterData.class);

    @Before
    public void startServer() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void stopServer() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void distanceComesFirstThenPickedCinemasThenTheRegionOnceItsGroupsAreLoaded() {
        filterData.setSavedSiteGroupId("NI");
        // Before base data is loaded, the region "NI" cannot be resolved, so cinema ids cannot be
        // filtered and the effective set is null rather than empty.
        assertFalse(filtering.canFilterByCinemaIds());
        assertNull(filtering.getEffectiveCinemaIds());

        loadBaseData();
        // Once the site groups are loaded, region NI yields cinemas 1 and 3.
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), filtering.getEffectiveCinemaIds());
        filterData.setPreferredCinemaIds(Collections.singletonList("2"));
        // Picked cinemas replace the region's set.
        assertEquals(Collections.singleton("2"), filtering.getEffectiveCinemaIds());
        filterData.setFilterByDistance(true);
        filterData.setLastCinemasInRangeIds(Collections.singletonList("1"));
        // With distance filtering on, the cinemas last found in range replace the picked ones.
        assertEquals(Collections.singleton("1"), filtering.getEffectiveCinemaIds());

        filterData.setFilterByDistance(false);
        filterData.setPreferredCinemaIds(Collections.<String>emptyList());
        filterData.setSavedSiteGroupId(null);
        // With no filter of any kind, the result is an empty set, not null.
        assertTrue(filtering.getEffectiveCinemaIds().isEmpty());
    }

    @Test
    public void aNewLocationUpdatesTheCinemasInRangeAndAnnouncesOnlyAChange() {
        loadBaseData();
        filterData.setFilterByDistance(true);
        // locateAt grants the location permission and makes this point the last known location.
        Location wellington = TestUtils.locateAt(-41.29, 174.78);

        Announcements announcements = new Announcements();
        BusInterface bus = Injection.getInjector().getInstance(BusInterface.class);
        bus.register(announcements);
        try {
            LocationService locationService = Injection.getInjector().getInstance(LocationService.class);
            // The location from Wellington puts only cinema 3 in range. The event records the
            // previous set, empty here, next to the new one.
            locationService.onLocationChanged(wellington);
            assertEquals(Collections.singletonList("3"), filterData.getLastCinemasInRangeIds());
            assertTrue(announcements.has(Collections.<String>emptySet(), Collections.singleton("3")));

            int announced = announcements.events.size();
            // The same location gives the same set, so no further event is posted.
            locationService.onLocationChanged(wellington);
            assertEquals(announced, announcements.events.size());
        } finally {
            bus.unregister(announcements);
        }
    }

    @Test
    public void aLocationBeforeTheCinemasAreLoadedKeepsTheCinemasInRangeAndAnnouncesNothing() {
        // The cinemas in range are set by hand, since no base data is loaded in this test.
        filterData.setFilterByDistance(true);
        filterData.setLastCinemasInRangeIds(Collections.singletonList("1"));

        Announcements announcements = new Announcements();
        BusInterface bus = Injection.getInjector().getInstance(BusInterface.class);
        bus.register(announcements);
        try {
            Injection.getInjector().getInstance(LocationService.class).onLocationChanged(TestUtils.locateAt(-41.29, 174.78));
            // With no cinemas loaded, the stored range is kept as it was instead of being cleared.
            assertEquals(Collections.singletonList("1"), filterData.getLastCinemasInRangeIds());
            assertTrue(announcements.events.isEmpty());
        } finally {
            bus.unregister(announcements);
        }
    }

    /**
     * Starts the base-data load and runs the main looper until it finishes. The one-element array
     * is the flag the lambda can set, since a captured local must be effectively final. Only
     * success sets the flag, so a failed load ends with waitFor's 30-second timeout assertion.
     */
    private static void loadBaseData() {
        final boolean[] loaded = {false};
        Injection.getInjector().getInstance(IVistaDataHelper.class).requestDataIfNotLoaded().done(results -> loaded[0] = true);
        TestUtils.waitFor(() -> loaded[0]);
    }

    public static class Announcements {
        final List<FilterCinemasChangedEvent> events = new ArrayList<>();

        @Subscribe
        public void onFilterCinemasChanged(FilterCinemasChangedEvent event) {
            events.add(event);
        }

        /**
         * Set equality ignores order. The method returns true if any collected event has exactly
         * these previous and current sets.
         */
        boolean has(Set<String> previousCinemaIds, Set<String> cinemaIds) {
            for (FilterCinemasChangedEvent event : events) {
                if (event.previousCinemaIds.equals(previousCinemaIds) && event.cinemaIds.equals(cinemaIds)) {
                    return true;
                }
            }
            return false;
        }
    }
}
