/*
 * Checks that a REST ticketing post for a stored loyalty member whose user session has expired
 * first signs the member in again. CinemaServerStandIn is started before and stopped after each
 * test. Each test stores a member with storeMember and sends a concessions request with no items
 * through IRestTicketingApi. settled is given the state the promise must end in and returns its
 * value.
 */
package nz.co.garlerex.android.movie.abc.service;

import com.android.volley.AuthFailureError;

import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest;
import nz.co.garlerex.android.framework.service.responses.AddConcessionsResponse;
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService;
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi;
import unnamed.OrderItemModel;
import unnamed.ResultCode;

import static nz.co.garlerex.android.movie.abc.BookingTestKit.settled;
import static nz.co.garlerex.android.movie.abc.BookingTestKit.storeMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A post for a member whose user session has expired signs the member in again first.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectApiBaseTest {
    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void anExpiredSessionIsRefreshedBeforeThePost() {
        storeMember("M1000");
        IUserSessionService userSession = Injection.getInjector().getInstance(IUserSessionService.class);
        // Right after storeMember the session counts as expired, which is the precondition for the
        // refresh path.
        assertTrue(userSession.isUserSessionExpired());

        // A resolved OK result shows that the post went through after the refresh.
        AddConcessionsResponse response = (AddConcessionsResponse) settled(sendNoConcessions(), Promise.State.RESOLVED);
        assertEquals(ResultCode.OK, response.Result);
        // The refresh has replaced the expired session with a live one.
        assertFalse(userSession.isUserSessionExpired());
        // Signing in again also loads the member's details, so LoyaltyService holds the first name
        // the server returns for M1000.
        assertEquals("Jane", Injection.getInjector().getInstance(LoyaltyService.class).getLoyaltyMember().FirstName);
    }

    @Test
    public void aRefreshTheServerRefusesRejectsThePost() {
        storeMember("M9999");
        // The server refuses to sign in M9999, so the refresh fails and the post's promise rejects
        // with Volley's AuthFailureError.
        assertTrue(settled(sendNoConcessions(), Promise.State.REJECTED) instanceof AuthFailureError);
    }

    private static Promise<?, ?, ?> sendNoConcessions() {
        AddConcessionsRequest request = new AddConcessionsRequest();
        // The id is read when the request is built, before any refresh, so any refresh has to
        // happen inside sendConcessions.
        request.UserSessionId = Injection.getInjector().getInstance(UserSessionProvider.class).getUserSessionId();
        request.CinemaId = "1";
        request.SessionId = "1001";
        // An empty array sends no items, so the call exercises only the session handling.
        request.Concessions = new OrderItemModel[0];
        return Injection.getInjector().getInstance(IRestTicketingApi.class).sendConcessions(request);
    }
}
