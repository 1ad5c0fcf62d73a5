/*
 * Drives the cinema picker under Robolectric against the server that CinemaServerStandIn starts
 * for each test. One test searches, taps a row, and checks that the pick reaches FilterData once
 * the picker stops. The other starts with the server down and uses the retry button. The rows
 * helper reads the names off the checked-text rows that both tests inspect.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.ScreenTexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cinema picker, with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaPickerTest {
    private final FilterData filterData = Injection.getInjector().getInstance(FilterData.class);
    /**
     * Kept from setUp so the retry test can restart the server on the same port the picker was
     * already using.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        port = CinemaServerStandIn.start(0);
    }

    @After
    public void stopServer() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void searchNarrowsTheCinemasAndTheTappedOnesAreKeptAsPicked() {
        // Seeds cinema 2 so the first check can see the saved pick ticked.
        filterData.setPreferredCinemaIds(Collections.singletonList("2"));
        ActivityController<CinemaPickerActivity> controller = Robolectric.buildActivity(CinemaPickerActivity.class).setup();
        ViewGroup rows = controller.get().findViewById(R.id.cinema_picker_rows);
        // Three checked-text rows mean the whole cinema list has loaded.
        TestUtils.waitFor(() -> rows(rows, false).size() == 3);
        assertEquals(Collections.singletonList("Garlerex Riccarton"), rows(rows, true));

        ((EditText) controller.get().findViewById(R.id.cinema_picker_search)).setText("street");
        // The lowercase query still matches names containing "Street", which leaves two of the
        // three rows.
        assertEquals(Arrays.asList("Garlerex Manners Street", "Garlerex Queen Street"), rows(rows, false));
        controller.get().findViewById(R.id.cinema_picker_clear).performClick();
        ScreenTexts.find(rows, "Garlerex Queen Street").performClick();
        // After the clear tap and one row tap, that row is the only one checked, and cinema 2 no
        // longer is.
        assertEquals(Collections.singletonList("Garlerex Queen Street"), rows(rows, true));

        // The next assert needs the pick written to FilterData by the time the picker has paused
        // and stopped.
        controller.pause().stop();
        assertEquals(Collections.singletonList("1"), filterData.getPreferredCinemaIds());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheCinemas() throws Exception {
        // Stopped before the picker is built, so the picker's first load fails.
        CinemaServerStandIn.stop();
        CinemaPickerActivity picker = Robolectric.buildActivity(CinemaPickerActivity.class).setup().get();
        View screen = picker.getWindow().getDecorView();
        TestUtils.waitFor(() -> ScreenTexts.of(screen).contains(picker.getString(R.string.error_generic_no_internet)));

        // Same port as before, so the picker's retried request reaches a running server.
        CinemaServerStandIn.start(port);
        ScreenTexts.find(screen, picker.getString(R.string.retry_button_label)).performClick();
        TestUtils.waitFor(() -> rows(picker.findViewById(R.id.cinema_picker_rows), false).size() == 3);
    }

    /**
     * The names of the cinema rows shown, or only of those checked.
     */
    private static List<String> rows(ViewGroup rows, boolean checkedOnly) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only CheckedTextView children count as rows, and any other child in the group is
            // skipped.
            if (rows.getChildAt(i) instanceof CheckedTextView && (!checkedOnly || ((CheckedTextView) rows.getChildAt(i)).isChecked())) {
                names.add(((CheckedTextView) rows.getChildAt(i)).getText().toString());
            }
        }
        return names;
    }
}
