/*
 * Tests the injected cinema, film and session services against CinemaServerStandIn, which runs for
 * the length of each test. await drives the main looper until a promise yields a value or an
 * error. The last test points the server host property at an unreachable address so it can tell
 * cached answers apart from network loads, and restores the property afterwards.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.NoConnectionError;

import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The cinema, film and session services, loading from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataServicesTest {
    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    private static <T> T get(Class<T> type) {
        return Injection.getInjector().getInstance(type);
    }

    /** What the promise resolved or rejected with. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Promise<?, ?, ?> promise) {
        final Object[] outcome = new Object[1];
        promise.done(result -> outcome[0] = result).fail(failure -> outcome[0] = failure);
        // The wait ends on a non-null outcome, so await suits only promises that settle with a
        // value. A promise that resolves with null keeps waiting until waitFor's 30-second
        // assertion fails.
        TestUtils.waitFor(() -> outcome[0] != null);
        // The cast is unchecked. A type that does not match fails with ClassCastException at the
        // caller's assignment.
        return (T) outcome[0];
    }

    @Test
    public void sessionsOfAFilmAtACinemaComeWithTheirCinemaAndFilm() {
        List<Session> sessions = await(get(SessionService.class).getSessionsForFilmAtCinema("HO00001", "1", false));

        List<String> ids = new ArrayList<>();
        for (Session session : sessions) {
            ids.add(session.getSessionId());
        }
        // Film HO00001 at cinema 1 has sessions 1001 and 1003, in this order.
        assertEquals(Arrays.asList("1001", "1003"), ids);
        // Each session comes with its cinema and film objects already linked.
        assertEquals("Garlerex Queen Street", sessions.get(0).getCinema().getName());
        assertEquals("The Long Harbour", sessions.get(0).getFilm().getTitle());

        List<Film> films = await(get(FilmService.class).getFilmsForCinema("3"));
        // Cinema 3 shows two films, and Orbit Zero is listed last.
        assertEquals("Orbit Zero", films.get(films.size() - 1).getTitle());
        assertEquals(2, films.size());
    }

    @Test
    public void loadsInFlightAreSharedAndAFreshListComesFromTheCache() {
        CinemaService cinemaService = get(CinemaService.class);
        Promise<List<Cinema>, ?, ?> first = cinemaService.getCinemas(false);
        // A second request made while the first is still loading gets the same promise back
        // instead of starting another load.
        assertSame(first, cinemaService.getCinemas(false));
        List<Cinema> cinemas = await(first);
        assertEquals(3, cinemas.size());
        // Looking up a cinema by id returns the same object that is in the loaded list.
        assertSame(cinemas.get(1), cinemaService.getCinemaForId("2"));

        // setProperty returns the previous host, which is kept so it can be restored.
        String host = System.setProperty(ConnectivitySettings.HOST_PROPERTY, "http://127.0.0.1:1");
        try {
            // Passing true returns the cached list itself without touching the host. Passing false
            // goes to the network and is rejected with NoConnectionError.
            assertSame(cinemas, await(cinemaService.getCinemas(true)));
            assertTrue(await(cinemaService.getCinemas(false)) instanceof NoConnectionError);
        } finally {
            System.setProperty(ConnectivitySettings.HOST_PROPERTY, host);
        }
    }
}
