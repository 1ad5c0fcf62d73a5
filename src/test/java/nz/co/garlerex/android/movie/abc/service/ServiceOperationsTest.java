/*
 * Runs the app's service operations through ServiceOperation.runInOrder against
 * CinemaServerStandIn, the way the app chains them. Each test checks both the operations' results
 * and what they leave in OrderState, BookingService, UserSettings and LoyaltyMemberStorage. setUp
 * starts the server and fetches the shared objects from the injector. run starts a chain and waits
 * until it resolves with each operation's OperationResult or fails with a TaskSuccessState, and
 * data takes one result's payload. Builder helpers keep each test down to the order of operations
 * it checks.
 */
package nz.co.garlerex.android.movie.abc.service;

import android.content.Context;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nz.co.garlerex.android.framework.service.responses.ConfirmOrderResponse;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.INotificationInfoCollectionService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService;
import nz.co.garlerex.android.movie.abc.appservice.NotificationInfoCollectionService;
import nz.co.garlerex.android.movie.abc.appservice.TrackingService;
import nz.co.garlerex.android.movie.abc.dataprovider.DataProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings;
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.payments.ExternalPaymentState;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.AddMemberActivityOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.ApplyDiscountsOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.ClearAnonymousMemberOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.CreateMemberOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.GetAdvertisingMediaSetsOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.GetAdvertisingProfilesOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.ServiceOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.ServiceOperation.OperationResult;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.payment.GetOrderDetailOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.payment.PartialPaymentsOrderOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.payment.StartExternalPaymentOperation;

import unnamed.AdvertisingMediaSet;
import unnamed.AdvertisingProfile;
import unnamed.LoyaltyMember;
import unnamed.MemberActivity;
import unnamed.PaymentInfo;
import unnamed.ResultCode;
import unnamed.TicketDiscount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each operation run as the app chains them, through runInOrder, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOperationsTest {
    /**
     * Fetched in setUp for each test and passed into the operations, so all of them share one
     * order and one set of connection settings.
     */
    private VistaApplication app;
    private RequestQueue queue;
    private ConnectivitySettings settings;
    /**
     * Tests change this order state directly to pick which branch an operation takes.
     */
    private OrderState order;

    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
        app = get(VistaApplication.class);
        queue = get(RequestQueue.class);
        settings = get(ConnectivitySettings.class);
        order = get(OrderState.class);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    private static <T> T get(Class<T> type) {
        return Injection.getInjector().getInstance(type);
    }

    /** The results of all operations, or the state the chain failed with. */
    private static Object run(ServiceOperation... operations) {
        // A one-element array lets the lambdas store the outcome, since a local variable they
        // capture must be effectively final.
        final Object[] outcome = new Object[1];
        // done receives the list of results and fail the failing state; either one fills the
        // outcome.
        ServiceOperation.runInOrder(Arrays.asList(operations))
                .done(results -> outcome[0] = results)
                .fail(state -> outcome[0] = state);
        // Waits until one of the callbacks has fired, so the caller sees a settled chain.
        TestUtils.waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @SuppressWarnings("unchecked")
    private static Object data(Object outcome, int index) {
        // The outcome must be the result list of a resolved chain; the index follows the order in
        // which the operations were passed to run.
        return ((List<OperationResult>) outcome).get(index).getData();
    }

    private ApplyDiscountsOperation applyDiscounts() {
        // Each builder makes a fresh operation, so one test can put the same step into several
        // chains.
        return new ApplyDiscountsOperation(app, queue, settings, order, get(UserSessionProvider.class));
    }

    private GetOrderDetailOperation orderDetail() {
        return new GetOrderDetailOperation(app, queue, order, get(BookingService.class), get(LoyaltyService.class),
                get(UserSettings.class), settings, get(TrackingService.class));
    }

    private StartExternalPaymentOperation externalPayment(ExternalPaymentState state) {
        return new StartExternalPaymentOperation(app, queue, settings, order, "CreditCard", true, state,
                get(NotificationInfoCollectionService.class));
    }

    @Test
    public void discountsThenPaymentStoreTheBookingAndOrderDetailFindsItCompleted() {
        // A discount on the selected tickets makes ApplyDiscountsOperation call the server, which
        // opens the order that the payment then completes.
        order.getSelectedTickets().getValue().getDiscounts().add(new TicketDiscount());
        order.getCustomerFirstName().setValue("Ann");
        order.getCustomerEmail().setValue("ann@example.com");
        PaymentInfo payment = new PaymentInfo();
        // The token type is carried through to the stored booking, as the paymentTokenType check
        // shows.
        payment.PaymentTokenType = "CARD";

        run(applyDiscounts(),
                new PartialPaymentsOrderOperation(app, queue, order, get(BookingService.class), get(LoyaltyService.class),
                        settings, Collections.singletonList(payment), get(UserSettings.class), get(TrackingService.class),
                        get(INotificationInfoCollectionService.class), get(SelectedConcessions.class)));

        // The server's booking for this order is WEB1001, and the stored booking records its
        // transaction number, 1001.
        assertEquals("WEB1001", order.getBookingId().getValue());
        Booking booking = get(BookingService.class).getBookingDetailsForId("WEB1001");
        assertEquals(Integer.valueOf(1001), booking.vistaTransNumber);
        assertEquals("CARD", booking.paymentTokenType);
        // Payment also saves the customer details from OrderState into UserSettings.
        assertEquals("ann@example.com", get(UserSettings.class).getCustomerDetail().email);
        // A second chain asks for the order detail after payment; its first result is a
        // ConfirmOrderResponse naming the same booking.
        Object outcome = run(orderDetail());
        assertEquals("WEB1001", ((ConfirmOrderResponse) data(outcome, 0)).getOrderIdentifiers().getVistaBookingId());
    }

    @Test
    public void noDiscountsSkipTheCallAndAnUnpaidOrderStopsTheChain() {
        // No discounts: completes without a call, so the server never opens an order.
        ExternalPaymentState state = new ExternalPaymentState();
        // With no order on the server, the order detail call fails with FailedServerError and the
        // chain ends there.
        assertEquals(TaskSuccessState.FailedServerError, run(applyDiscounts(), orderDetail()));

        order.getSelectedTickets().getValue().getDiscounts().add(new TicketDiscount());
        // Now the order is opened but not paid, so the order detail fails with FailedBadData and
        // the external payment after it never runs; no booking id or redirect address is stored.
        assertEquals(TaskSuccessState.FailedBadData, run(applyDiscounts(), orderDetail(), externalPayment(state)));
        assertNull(order.getBookingId().getValue());
        assertNull(state.redirectUrl);
    }

    @Test
    public void externalPaymentKeepsTheProvidersAddressAndToken() {
        order.getSelectedTickets().getValue().getDiscounts().add(new TicketDiscount());
        ExternalPaymentState state = new ExternalPaymentState();

        // External payment runs straight after discounts, with no order detail step between them.
        run(applyDiscounts(), externalPayment(state));

        // The redirect address ends with the external payment path and a token equal to the user
        // session id; the address doubles as the failure message.
        assertTrue(state.redirectUrl, state.redirectUrl.endsWith("/ExternalPayment?token=" + order.getUserSessionId()));
        // The token is also kept on its own in the state.
        assertEquals(order.getUserSessionId(), state.token);
    }

    @Test
    public void createdMemberAddsActivityAndAnUnreachableServerIsANetworkFailure() {
        LoyaltyMember member = new LoyaltyMember();
        member.FirstName = "Bo";
        member.Email = "bo@example.com";

        // Results keep the order the operations ran in, so index 0 is the new member and index 1
        // the added activity.
        Object outcome = run(new CreateMemberOperation(app, queue, settings, member, order.getUserSessionId()),
                new AddMemberActivityOperation(app, queue, settings, Collections.singletonList(new MemberActivity())));
        assertEquals(ResultCode.OK, ((List<OperationResult>) outcome).get(0).resultCode);
        assertEquals(ResultCode.OK, ((List<OperationResult>) outcome).get(1).resultCode);

        // Port 1 on the loopback host refuses connections, so the same operation now fails as a
        // network error rather than a server one.
        System.setProperty(ConnectivitySettings.HOST_PROPERTY, "http://127.0.0.1:1");
        assertEquals(TaskSuccessState.FailedNetworkError,
                run(new CreateMemberOperation(app, queue, settings, member, order.getUserSessionId())));
    }

    @Test
    public void clearingTheAnonymousMemberRemovesItHereAndOnTheServer() {
        LoyaltyMemberStorage storage = get(LoyaltyMemberStorage.class);
        // The member is written straight into the shared preferences file and key the storage
        // reads.
        storeAnonymousMember("M1000");
        // The server knows M1000, so the clear succeeds and the local copy is removed.
        assertEquals(ResultCode.OK, ((List<OperationResult>) run(clearAnonymousMember(storage))).get(0).resultCode);
        assertNull(storage.getAnonymousLoyaltyMember());

        // Nothing stored: done without a call.
        String host = System.setProperty(ConnectivitySettings.HOST_PROPERTY, "http://127.0.0.1:1");
        // Success is a List of results, even an empty one, rather than a TaskSuccessState.
        assertTrue(run(clearAnonymousMember(storage)) instanceof List);

        // A member the server does not know fails, yet is gone from the device.
        storeAnonymousMember("M9");
        // The previous host comes back so the server can answer, and refuse, M9.
        System.setProperty(ConnectivitySettings.HOST_PROPERTY, host);
        assertEquals(TaskSuccessState.FailedBadData, run(clearAnonymousMember(storage)));
        // The local member is removed even though the server call failed.
        assertNull(storage.getAnonymousLoyaltyMember());
    }

    private ClearAnonymousMemberOperation clearAnonymousMember(LoyaltyMemberStorage storage) {
        return new ClearAnonymousMemberOperation(app, queue, storage, settings, order.getUserSessionId());
    }

    private void storeAnonymousMember(String memberId) {
        // commit writes synchronously, so the operation sees the stored member at once.
        app.getSharedPreferences("loyalty_members", Context.MODE_PRIVATE).edit()
                .putString("anonymous_member", "{\"MemberId\":\"" + memberId + "\",\"Email\":\"guest@example.com\"}").commit();
    }

    @Test
    public void mediaSetsAreThoseOfTheMobileProfilesBeforeThem() {
        // The profiles operation runs first, and the media sets operation after it returns only
        // the sets of the mobile profiles found before it.
        Object outcome = run(new GetAdvertisingProfilesOperation(app, settings),
                new GetAdvertisingMediaSetsOperation(app, get(DataProvider.class), settings));

        AdvertisingProfile[] profiles = (AdvertisingProfile[]) data(outcome, 0);
        // The server's data holds one mobile profile, id 1, with one media set.
        assertEquals(1, profiles.length);
        assertEquals("1", profiles[0].getId());
        assertEquals(1, ((AdvertisingMediaSet[]) data(outcome, 1)).length);
    }
}
