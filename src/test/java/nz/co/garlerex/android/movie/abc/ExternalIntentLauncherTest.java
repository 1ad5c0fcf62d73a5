/*
 * Tests ExternalIntentLauncher against a cinema loaded through CinemaService from
 * CinemaServerStandIn, reading the intents each launch starts from the Robolectric application
 * shadow. The dialler and navigation tests register a handler for the exact intent expected, so a
 * launch succeeds only if it builds that intent. The email and calendar tests check the started
 * intent's action, data and extras.
 */
package nz.co.garlerex.android.movie.abc;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.CalendarContract;

import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;

import static nz.co.garlerex.android.movie.abc.BookingTestKit.settled;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dialling a cinema, navigating to it, writing an email and adding a session to the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalIntentLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Cinema cinema;

    @Before
    public void setUp() throws Exception {
        // This must run before the cinemas are fetched below; tearDown stops it after each test.
        CinemaServerStandIn.start(0);
        CinemaService cinemaService = Injection.getInjector().getInstance(CinemaService.class);
        // Waits for the cinemas to load and fails unless the promise resolves, so the cinema with
        // id 1 can then be looked up.
        settled(cinemaService.getCinemas(true), Promise.State.RESOLVED);
        cinema = cinemaService.getCinemaForId("1");
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void diallerCallsTheCinemaOnlyWhenAnAppCanDial() {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:09 300 1001"));
        // With no app able to handle the dial intent, the launcher returns false and starts
        // nothing.
        assertFalse(ExternalIntentLauncher.launchDialler(app, cinema));
        assertNull(shadowOf(app).getNextStartedActivity());

        installAppFor(dial);
        assertTrue(ExternalIntentLauncher.launchDialler(app, cinema));
        // filterEquals ignores extras, so this checks the action and data the launcher chose.
        assertTrue(dial.filterEquals(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void navigationGoesToTheCinemasLocationElseItsAddress() {
        Intent toLocation = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:-36.851000,174.764000?q=-36.851000,174.764000"));
        installAppFor(toLocation);
        assertTrue(ExternalIntentLauncher.launchNavigation(app, cinema));
        assertTrue(toLocation.filterEquals(shadowOf(app).getNextStartedActivity()));

        // Clearing only the latitude is enough to switch the launcher to the address query.
        cinema.setLatitude(null);
        Intent toAddress = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:?q=291 Queen Street, Auckland"));
        // A new handler is registered because the address intent differs from the location one.
        installAppFor(toAddress);
        assertTrue(ExternalIntentLauncher.launchNavigation(app, cinema));
        assertTrue(toAddress.filterEquals(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void emailOpensAChooserOfEmailApps() {
        ExternalIntentLauncher.launchEmail(app, "help@example.com", "Booking WQST0501", "");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The email intent travels inside the chooser as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse("mailto:"), email.getData());
        assertArrayEquals(new String[] {"help@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Booking WQST0501", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // An empty body is left out entirely rather than sent as an empty text extra.
        assertFalse(email.hasExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void calendarInsertsTheSession() {
        ExternalIntentLauncher.launchCalendar(app, "The Long Harbour", "Screen 1", cinema.getName(), new Date(1000), new Date(5000));
        Intent insert = shadowOf(app).getNextStartedActivity();

        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        // The begin and end times come through as epoch milliseconds from the given dates.
        assertEquals(1000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(5000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // The event location is the cinema name passed to launchCalendar.
        assertEquals("Garlerex Queen Street", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    /**
     * Registers a resolver entry under another package, so the package manager reports an app that
     * handles this intent.
     */
    private void installAppFor(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
