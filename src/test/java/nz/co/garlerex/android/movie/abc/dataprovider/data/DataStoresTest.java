/*
 * Tests the data stores that the injected services fill from CinemaServerStandIn, and the
 * base-data load of IVistaDataHelper. settle drives the main looper until a promise has resolved
 * and returns its value. The port from the first start is kept so that tests can stop the server
 * and start it again at the same address. The tests cover lookups by date, cinema and film, a
 * seat-layout store that keeps four sessions, loading base data once, and the three parts that
 * PreferenceData needs before it counts as loaded.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import org.jdeferred.Promise;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import nz.co.garlerex.android.framework.model.seating.Theatre;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.ISeatService;
import nz.co.garlerex.android.movie.abc.appservice.SessionService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.utils.IVistaDataHelper;

import unnamed.LoyaltyCinema;
import unnamed.LoyaltyGenre;
import unnamed.MemberFieldSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's data stores as the injected services fill them from the server stand-in, and
 * VistaDataHelper, which loads the base data they hold.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoresTest {
    /**
     * The port from startServer, reused whenever a test restarts the server.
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
    public void loadedSessionsAreFoundByDayCinemaAndFilmUntilCleared() {
        // This one load fills SessionData with sessions at more than one cinema, as the next
        // lookups show.
        settle(Injection.getInjector().getInstance(SessionService.class).getSessionsForFilmAtCinema("HO00001", "1", true));
        SessionData sessions = Injection.getInjector().getInstance(SessionData.class);

        DateTime tomorrow = DateTime.now().plusDays(1);
        // The date lookup is relative to now. Tomorrow there is one session at cinema 1 and one at
        // cinema 2, and narrowing to cinemas 2 and 3 keeps only 2-2002.
        assertEquals(Arrays.asList("1-1002", "2-2002"), ids(sessions.getSessionsForDateAndCinemaIds(tomorrow)));
        assertEquals(Collections.singletonList("2-2002"), ids(sessions.getSessionsForDateAndCinemaIds(tomorrow, "2", "3")));
        assertEquals(Arrays.asList("1-1001", "1-1003"), ids(sessions.getSessionsAtCinemaForFilm("1", "HO00001")));

        // After clear and setData(null), the store has no data and a lookup by id gives null
        // instead of throwing.
        sessions.clear();
        sessions.setData(null);
        assertFalse(sessions.hasData());
        assertNull(sessions.getSessionForId("1-1001"));
    }

    @Test
    public void seatLayoutsAreKeptForTheLastFourSessionsAndANullLayoutRemovesOne() throws Exception {
        // The layout is fetched with the cinema id, the session id and the full session id, and
        // stored under the full id.
        Theatre theatre = settle(Injection.getInjector().getInstance(ISeatService.class).getSeatsForSession("1", "1001", "1-1001"));
        SeatingData seating = Injection.getInjector().getInstance(SeatingData.class);
        assertSame(theatre, seating.getSeatsForSession("1-1001"));

        // Four more layouts push out 1-1001, so the store keeps layouts for four sessions at most.
        for (String sessionId : new String[] {"a", "b", "c", "d"}) {
            seating.putSeatsForSession(sessionId, new Theatre());
        }
        assertFalse(seating.hasSeatsForSession("1-1001"));
        // Putting a null layout removes d. A null reset leaves the remaining layouts in place.
        seating.putSeatsForSession("d", null);
        seating.resetSeatsForSession(null);
        assertFalse(seating.hasSeatsForSession("d"));
        assertTrue(seating.hasSeatsForSession("c"));
        try {
            // Reading a layout that is absent throws NoDataAvailableException, while
            // hasSeatsForSession just answers false.
            seating.getSeatsForSession("d");
            fail();
        } catch (NoDataAvailableException expected) {
        }
    }

    @Test
    public void baseDataIsLoadedOnceWithTheLoadInFlightSharedAndThenServedWithoutTheServer() throws Exception {
        IVistaDataHelper helper = Injection.getInjector().getInstance(IVistaDataHelper.class);
        Promise<?, ?, ?> loading = helper.requestDataIfNotLoaded();
        // A request made while the load is in flight gets back the same promise.
        assertSame(loading, helper.requestDataIfNotLoaded());
        settle(loading);
        assertTrue(Injection.getInjector().getInstance(CinemaData.class).hasData());
        assertTrue(Injection.getInjector().getInstance(AttributeData.class).hasData());
        SiteGroupData siteGroups = Injection.getInjector().getInstance(SiteGroupData.class);
        // Site group SI holds only cinema 2, and the empty id matches no group.
        assertEquals(Collections.singleton("2"), siteGroups.getSiteGroupById("SI").getCinemaIds());
        assertNull(siteGroups.getSiteGroupById(""));

        // With the data loaded, a new request is already resolved, so the stopped server is never
        // asked. The restart uses the same port so tearDown can stop it.
        CinemaServerStandIn.stop();
        try {
            assertTrue(helper.requestDataIfNotLoaded().isResolved());
        } finally {
            CinemaServerStandIn.start(port);
        }
    }

    @Test
    public void aFailedBaseDataLoadIsRejectedAndTheNextRequestTriesAgain() throws Exception {
        // The server is stopped before the request is made, so the load fails.
        CinemaServerStandIn.stop();
        IVistaDataHelper helper = Injection.getInjector().getInstance(IVistaDataHelper.class);
        Promise<?, ?, ?> failing = helper.requestDataIfNotLoaded();
        try {
            TestUtils.waitFor(() -> !failing.isPending());
        } finally {
            // The server is restarted even if the wait times out, so the later steps and tearDown
            // find it running.
            CinemaServerStandIn.start(port);
        }
        assertTrue(failing.isRejected());
        // A failed load is not kept; the next request starts a new load and succeeds.
        settle(helper.requestDataIfNotLoaded());
        assertTrue(Injection.getInjector().getInstance(SiteGroupData.class).hasData());
    }

    @Test
    public void preferenceDataCountsAsLoadedOnceGenresCinemasAndMemberFieldsAreSet() {
        PreferenceData preferences = Injection.getInjector().getInstance(PreferenceData.class);
        LoyaltyGenre drama = new LoyaltyGenre();
        drama.ID = "DRAMA";
        preferences.setLoyaltyGenres(Collections.singletonList(drama));
        preferences.setLoyaltyCinemas(Collections.singletonList(new LoyaltyCinema()));
        // Genres and cinemas alone are not enough; hasData turns true only once member field
        // settings are set as well.
        assertFalse(preferences.hasData());
        preferences.setMemberFieldSettings(new MemberFieldSettings());
        assertTrue(preferences.hasData());

        assertSame(drama, preferences.getGenreById("DRAMA"));
        // An unknown type id gives null, but a null id throws NullPointerException.
        assertNull(preferences.getPreferenceTypeById("ANY"));
        try {
            preferences.getPreferenceTypeById(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    /**
     * Adding done to a promise that has already resolved runs the callback at once, so result is
     * filled before get(0) reads it. A rejected promise fails the assertion first.
     */
    private static <D> D settle(Promise<D, ?, ?> promise) {
        TestUtils.waitFor(() -> !promise.isPending());
        assertTrue(promise.isResolved());
        final List<D> result = new ArrayList<>();
        promise.done(value -> result.add(value));
        return result.get(0);
    }

    /**
     * Collects getID values, which hold the full ids such as 1-1001, in iteration order.
     */
    private static List<String> ids(Collection<Session> sessions) {
        List<String> ids = new ArrayList<>();
        for (Session session : sessions) {
            ids.add(session.getID());
        }
        return ids;
    }
}
