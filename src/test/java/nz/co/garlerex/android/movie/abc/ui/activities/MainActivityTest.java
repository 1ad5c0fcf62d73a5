package nz.co.garlerex.android.movie.abc.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.jdeferred.Promise;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.BookingInfoContentFragment;

import static nz.co.garlerex.android.movie.abc.BookingTestKit.settled;
import static nz.co.garlerex.android.movie.abc.BookingTestKit.storeMember;
import static nz.co.garlerex.android.movie.abc.BookingTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher: the booking list of the member logged in on the device, and a booking over it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void withoutMemberTheLauncherShowsThatThereAreNoBookings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtils.waitFor(() -> texts(activity.findViewById(R.id.main_content)).contains("You have no bookings yet."));
    }

    @Test
    public void memberBookingsAreGroupedByMonthAndOneOpens() {
        storeMember("M1000");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.booking_list);
        TestUtils.waitFor(() -> list.getChildCount() == 4);

        List<String> rows = texts(list);
        assertEquals(Arrays.asList(
                month(40), "Points earned", "12", "Points spent", "0", "Kiwi Squad", DateTime.now().minusDays(40).toString("EEEE d MMMM"),
                month(3), "Points earned", "51", "Points spent", "0", "The Long Harbour", DateTime.now().minusDays(3).toString("EEEE d MMMM")), rows);

        list.getChildAt(1).performClick();
        TestUtils.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(BookingInfoContentFragment.TAG) != null);
        assertTrue(texts(activity.findViewById(R.id.main_content)).contains("Garlerex Riccarton"));
    }

    @Test
    public void showBookingActionOpensOnTheBookingsTicketsSeatsConcessionsAndTotal() {
        storeMember("M1000");
        settled(Injection.getInjector().getInstance(CinemaService.class).getCinemas(true), Promise.State.RESOLVED);
        settled(Injection.getInjector().getInstance(BookingService.class).getBookings(false), Promise.State.RESOLVED);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_SHOW_BOOKING).putExtra(MainActivity.EXTRA_BOOKING_ID, "WQST0501")).setup().get();
        TestUtils.waitFor(() -> activity.findViewById(R.id.booking_info_detail_view) != null);
        List<String> detail = texts(activity.findViewById(R.id.booking_info_detail_view));
        assertTrue(detail.containsAll(Arrays.asList("Garlerex Queen Street", "2 x Adult", "$39.00", "$1.50",
                "Row F", "1 x Movie Combo", "$10.50", "Total $51.00")));
    }

    private static String month(int daysAgo) {
        return DateTime.now().minusDays(daysAgo).toString("MMMM yyyy");
    }
}
