/*
 * Exercises MobileApi against CinemaServerStandIn, which is started before and stopped after each
 * test. The main case fetches bookings for a stored member, where the server refuses the request
 * made before sign-in and MobileApi retries it. The result is then mapped through MappingService
 * into the app's Booking. Other cases check that a member the server cannot sign in, or a session
 * id the member is not signed in to, ends in AuthFailureError. A last case checks that an image
 * download to a file that cannot be written rejects with a VolleyError.
 */
package nz.co.garlerex.android.movie.abc.service;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.mobileApi.models.GetBookingsRequest;
import nz.co.garlerex.android.movie.mobileApi.models.GetDownloadImageToFile;
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi;

import static nz.co.garlerex.android.movie.abc.BookingTestKit.settled;
import static nz.co.garlerex.android.movie.abc.BookingTestKit.storeMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The mobile API's bookings, asked before the member is signed in to the user session, and their
 * mapping into the app's bookings.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileApiImplTest {
    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void bookingsRefusedBeforeSignInComeAfterItMappedWithTheirMember() {
        storeMember("M1000");
        // Cinemas are loaded first so the mapping can turn the booking's cinema id into a named
        // cinema.
        settled(Injection.getInjector().getInstance(CinemaService.class).getCinemas(true), Promise.State.RESOLVED);
        // The first request is refused because the member is not yet signed in; after sign-in the
        // retry resolves with the bookings list.
        List<?> apiBookings = (List<?>) settled(getBookings(), Promise.State.RESOLVED);
        Booking booking = Injection.getInjector().getInstance(MappingService.class)
                .mapBooking((nz.co.garlerex.android.movie.mobileApi.models.Booking) apiBookings.get(0));
        Session session = booking.sessions.get(0);

        // Joining barcode, cinema name, member id and first name into one string shows all four in
        // a single failure message.
        assertEquals("WQST0501 Garlerex Queen Street M1000 Jane", booking.barcode + " " + booking.cinema.getName() + " "
                + booking.loyaltyMemberId + " " + booking.customer.firstName);
        // Only the surrogate prefix with cinema 1 and film HO00001 is fixed; the rest of the id is
        // left open.
        assertTrue(session.getID().startsWith("surrogate:1-HO00001-"));
        // Seat label F7 carries row label F and seat number 7.
        assertEquals("F7 F 7", session.getSeats().get(0).getSeatLabel() + " " + session.getSeats().get(0).getRowLabel()
                + " " + session.getSeats().get(0).getSeatNumber());
        // The ticket type code is a surrogate made by the mapping, and 2 is the count of tickets
        // of that type.
        assertEquals("surrogate:Adult-1950 2", session.getTickets().get(0).ticketTypeCode + " " + session.getTickets().get(0).ticketCount);
        // Prices are in whole cents, so 1050 is 10.50.
        assertEquals(1050, booking.concessions.get(0).priceInCents);
    }

    @Test
    public void aMemberTheServerCannotSignInEndsTheRetryWithTheRefusal() {
        storeMember("M9999");
        // The retry signs in first; the server refuses M9999, and that refusal is what the promise
        // rejects with.
        assertTrue(settled(getBookings(), Promise.State.REJECTED) instanceof AuthFailureError);
    }

    @Test
    public void bookingsOfASessionTheMemberIsNotSignedInToAreRefusedAfterOneRetry() {
        storeMember("M1000");
        GetBookingsRequest request = new GetBookingsRequest();
        // The request names a session other than the stored one, so signing in again does not help
        // and the promise rejects after one retry.
        request.setUserSessionId("another-session");
        Promise<?, ?, ?> bookings = Injection.getInjector().getInstance(MobileApi.class).getBookings(request);
        assertTrue(settled(bookings, Promise.State.REJECTED) instanceof AuthFailureError);
    }

    @Test
    public void anImageThatCannotBeSavedRejectsTheDownload() {
        String url = Injection.getInjector().getInstance(ICdnUrlFactory.class).createUrlForCinemaImage("1").toString();
        // The file sits in a cache subdirectory the test never creates, so the downloaded image
        // cannot be saved there.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing/cinema.jpg");
        Promise<?, ?, ?> download = Injection.getInjector().getInstance(MobileApi.class)
                .getDownloadImageToFile(new GetDownloadImageToFile(url, file));
        // The write failure reaches the caller as a VolleyError.
        assertTrue(settled(download, Promise.State.REJECTED) instanceof VolleyError);
    }

    private static Promise<?, ?, ?> getBookings() {
        GetBookingsRequest request = new GetBookingsRequest();
        // Uses the session id the app holds now, which the member has not been signed in to yet.
        request.setUserSessionId(Injection.getInjector().getInstance(UserSessionProvider.class).getUserSessionId());
        return Injection.getInjector().getInstance(MobileApi.class).getBookings(request);
    }
}
