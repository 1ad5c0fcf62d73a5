/*
 * Drives the cinema filter screen under Robolectric against the server that CinemaServerStandIn
 * starts for each test, then checks what FilterData and ICinemaFilteringService hold. One test
 * picks a region and then a cinema through the selection-list activities that the filter starts
 * for a result. The pick helper plays each list and hands its result back, and settleRegions waits
 * until the regions are on screen. The other test sets a location, turns on near-me filtering and
 * moves the radius slider.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.ICinemaFilteringService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SiteGroupData;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.ui.activities.CinemaFilterActivity;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.ScreenTexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cinema filter and the selection lists it opens, with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaFilterTest {
    /**
     * Comes from the shared injector, and the assertions rely on it being the instance the screen
     * writes to; tests seed it before building the activity and read it after taps.
     */
    private final FilterData filterData = Injection.getInjector().getInstance(FilterData.class);

    @Before
    public void startServer() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void stopServer() {
        // Stopped after every test so that each test starts against a newly started server.
        CinemaServerStandIn.stop();
    }

    @Test
    public void aRegionAndItsCinemasArePickedThroughTheSelectionLists() {
        // Seeding cinema 2 gives the screen a name to show before any tap, and lets the test check
        // that picking a region drops that choice.
        filterData.setPreferredCinemaIds(Collections.singletonList("2"));
        CinemaFilterActivity filter = Robolectric.buildActivity(CinemaFilterActivity.class).setup().get();
        View screen = filter.getWindow().getDecorView();
        // The preferred cinema's name appearing marks the first load from the server as done.
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains("Garlerex Riccarton"));
        // If the region row were tapped before the site groups reach the screen, its list could
        // come up empty.
        settleRegions();

        screen.findViewById(R.id.filter_cinemas_region_row).performClick();
        // Index 0 is the first region offered; choosing it saves its site group id and, as the
        // asserts below show, clears the preferred cinemas.
        List<String> regions = pick(filter, SingleSelectionListActivity.class, 0, null);
        assertEquals(Arrays.asList("North Island", "South Island"), regions);
        assertEquals("NI", filterData.getSavedSiteGroupId());
        assertTrue(filterData.getPreferredCinemaIds().isEmpty());
        assertTrue(ScreenTexts.of(screen).contains("North Island"));

        screen.findViewById(R.id.filter_cinemas_cinemas_row).performClick();
        // The cinema list is multi-select, so pick also taps its done button; index 1 is the
        // second cinema listed, whose id turns out to be 3.
        List<String> cinemas = pick(filter, MultiSelectionListActivity.class, 1, R.id.selection_list_done);
        assertEquals(Arrays.asList("Garlerex Queen Street\n291 Queen Street, Auckland", "Garlerex Manners Street\n70 Manners Street, Wellington"), cinemas);
        assertEquals(Collections.singletonList("3"), filterData.getPreferredCinemaIds());
        assertTrue(ScreenTexts.of(screen).contains("Garlerex Manners Street"));
        // Once both a region and a cinema are set, the filtering service reports only the picked
        // cinema as effective.
        assertEquals(Collections.singleton("3"), Injection.getInjector().getInstance(ICinemaFilteringService.class).getEffectiveCinemaIds());
    }

    @Test
    public void cinemasNearMeOfferedOnceLocationIsAvailableListThoseWithinTheRadius() {
        ActivityController<CinemaFilterActivity> controller = Robolectric.buildActivity(CinemaFilterActivity.class).setup();
        View screen = controller.get().getWindow().getDecorView();
        // With no location known yet, the near-me row stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.filter_cinemas_nearme_row).getVisibility());

        TestUtils.locateAt(-37.0, 174.9);
        // The pause and resume make the screen notice the new location, which the row needs before
        // it can appear.
        controller.pause().resume();
        TestUtils.waitFor(() -> screen.findViewById(R.id.filter_cinemas_nearme_row).getVisibility() == View.VISIBLE);
        settleRegions();

        // Tapping the row switches filtering to distance; at the starting 10 km radius no cinema
        // is close enough, so the empty message shows.
        screen.findViewById(R.id.filter_cinemas_nearme_row).performClick();
        assertTrue(filterData.shouldFilterByDistance());
        assertTrue(ScreenTexts.of(screen).contains("Within 10 km"));
        assertTrue(ScreenTexts.of(screen).contains(controller.get().getString(R.string.filter_cinemas_near_me_no_cinemas_found)));

        ((SeekBar) screen.findViewById(R.id.filter_cinemas_radius_slider)).setProgress(49);
        // The slider was just set to progress 49, which reads as 50 km; at that radius cinema 1
        // falls inside and cinema 2 does not.
        assertTrue(ScreenTexts.of(screen).contains("Within 50 km"));
        assertTrue(ScreenTexts.of(screen).contains("Garlerex Queen Street"));
        assertFalse(ScreenTexts.of(screen).contains("Garlerex Riccarton"));
        // The effective set follows the radius, so only cinema 1 is left.
        assertEquals(new HashSet<>(Collections.singletonList("1")), Injection.getInjector().getInstance(ICinemaFilteringService.class).getEffectiveCinemaIds());
    }

    /**
     * Opens the list the filter started, taps the row at index (then the button, if any) and hands
     * its result back to the filter; returns the rows the list showed.
     */
    private static List<String> pick(Activity filter, Class<? extends SelectionListActivity> listType, int index, Integer doneId) {
        // Robolectric records activities started for a result instead of launching them; taking
        // the next one also removes it, so each pick call uses up one launch, in order.
        ShadowActivity.IntentForResult started = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(listType.getName(), started.intent.getComponent().getClassName());
        // Built from the recorded intent so the list gets whatever extras the filter put in it.
        Activity list = Robolectric.buildActivity(listType, started.intent).setup().get();
        ListView rows = list.findViewById(R.id.selection_list);
        // Texts are read before the tap so the returned list shows what was offered.
        List<String> shown = ScreenTexts.of(rows);
        // getChildAt counts laid-out rows, so the index must point at a row that is already on
        // screen.
        rows.performItemClick(rows.getChildAt(index), index, index);
        // Single-select lists finish on the row tap; multi-select ones need their done button
        // before they finish.
        if (doneId != null) {
            list.findViewById(doneId).performClick();
        }
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        // Robolectric does not deliver results by itself; this passes the list's result code and
        // intent to the filter's onActivityResult.
        shadowOf(filter).receiveResult(started.intent, shadowOf(list).getResultCode(), result);
        return shown;
    }

    /** The regions reach the screen through a posted callback once the site groups are loaded. */
    private static void settleRegions() {
        TestUtils.waitFor(() -> {
            try {
                // NoDataAvailableException means the groups are not loaded yet, so it counts as
                // not ready instead of failing the test.
                return !Injection.getInjector().getInstance(SiteGroupData.class).getData().isEmpty();
            } catch (NoDataAvailableException e) {
                return false;
            }
        });
        // Loaded data is not enough, because the callback that puts the regions on screen runs
        // later; the test waits a further 300 ms for it.
        long settled = System.currentTimeMillis() + 300;
        TestUtils.waitFor(() -> System.currentTimeMillis() > settled);
    }
}
