/*
 * Walks the launcher, the wizard and its payment step by taps under Robolectric, paying by card
 * against the server that CinemaServerStandIn starts on the port kept in port. toPayment reaches
 * payment through a film session plus a popcorn, and foodMenu with popcornToPayment reaches it
 * through a food-only order. fill types a card into the form. The tests read the order back over
 * HTTP with orderStatus and orderIdentifiers. They check the booking screen the launcher opens, a
 * network failure and retry, and that a later order starts without the earlier one. The card form
 * test also uses toPayment.
 */
package nz.co.garlerex.android.movie.abc.feature.payments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity;
import nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.ScreenTexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wizard's payment step, reached from the launcher by taps: a food order for a session, or on
 * its own, paid by card against the server stand-in; and what the next order starts with.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentStepTest {
    /**
     * The failing number used below differs from this one only in its last digit.
     */
    private static final String GOOD_CARD = "4111111111111111";

    /**
     * Both come from the shared injector, so they reflect the state that the screens change as
     * taps go through.
     */
    private final IStateMachine stateMachine = Injection.getInjector().getInstance(IStateMachine.class);
    private final OrderState orderState = Injection.getInjector().getInstance(OrderState.class);
    /**
     * Kept so the order endpoints can be queried, and so the host can be pointed back at the
     * server after being redirected.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        port = CinemaServerStandIn.start(0);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void aBadCardShowsItsErrorAndSendsNothingThenAGoodOnePaysAndTheBookingOpensAndIsListed() throws Exception {
        WizardActivity wizard = toPayment();
        // Read before paying because the server's order details are looked up by it; the check
        // further down shows that a new one is issued after payment.
        String userSessionId = orderState.getUserSessionId();
        fill(wizard, "4111111111111112");
        wizard.findViewById(R.id.nextButton).performClick();
        TestUtils.waitFor(() -> true);
        // The bad number is caught in the form, with an error on the number field.
        assertEquals(wizard.getString(R.string.card_payment_error_number), ((EditText) wizard.findViewById(R.id.card_num_edit_text)).getError().toString());
        // No booking id in the server's order shows the bad card never reached payment.
        assertFalse(orderIdentifiers(userSessionId).has("VistaBookingId"));

        fill(wizard, GOOD_CARD);
        wizard.findViewById(R.id.nextButton).performClick();
        // A successful payment shows up as the wizard starting the launcher.
        TestUtils.waitFor(() -> shadowOf(wizard).peekNextStartedActivity() != null);
        Intent home = shadowOf(wizard).getNextStartedActivity();
        // The booking id is read from the server's record so the intent extra can be compared with
        // it.
        String bookingId = orderIdentifiers(userSessionId).get("VistaBookingId").getAsString();
        assertEquals(MainActivity.ACTION_SHOW_BOOKING, home.getAction());
        assertEquals(bookingId, home.getStringExtra(MainActivity.EXTRA_BOOKING_ID));
        // A new session id means the next order will not reuse this one.
        assertNotEquals(userSessionId, orderState.getUserSessionId());
        // The launcher opened with that intent shows the booking's detail, with its one popcorn
        // and its total.
        MainActivity booking = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        TestUtils.waitFor(() -> booking.findViewById(R.id.booking_info_detail_view) != null);
        assertTrue(ScreenTexts.of(booking.getWindow().getDecorView()).containsAll(Arrays.asList("1 x Small Popcorn", "Total $6.50")));

        // A launcher started plainly still shows the popcorn from the paid order.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtils.waitFor(() -> ScreenTexts.of(launcher.getWindow().getDecorView()).contains("Small Popcorn"));
    }

    @Test
    public void withoutAConnectionThePaymentFailsWithTheMessageAndCanBeTriedAgain() throws Exception {
        WizardActivity wizard = toPayment();
        fill(wizard, GOOD_CARD);
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket at once leaves a port where
        // nothing listens, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Changing the host property between taps sends the next request to the closed port.
        System.setProperty(ConnectivitySettings.HOST_PROPERTY, "http://127.0.0.1:" + closedPort);
        wizard.findViewById(R.id.nextButton).performClick();
        TestUtils.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The failure shows in a dialog with the network error text, while the wizard stays on
        // payment.
        assertTrue(ScreenTexts.of(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(wizard.getString(R.string.volley_network_error)));
        assertEquals(State.PAYMENT, stateMachine.getCurrentState());

        // Pointing the host back at the running server lets the same Next tap succeed.
        System.setProperty(ConnectivitySettings.HOST_PROPERTY, "http://127.0.0.1:" + port);
        wizard.findViewById(R.id.nextButton).performClick();
        TestUtils.waitFor(() -> shadowOf(wizard).peekNextStartedActivity() != null);
        assertEquals(MainActivity.ACTION_SHOW_BOOKING, shadowOf(wizard).getNextStartedActivity().getAction());
    }

    @Test
    public void aPaidFoodOrderClosesItsWizardTheLauncherShowsItsBookingAndTheNextOrderStartsEmpty() throws Exception {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<WizardActivity> paid = foodMenu(launcher.get());
        popcornToPayment(paid.get());
        fill(paid.get(), GOOD_CARD);
        paid.get().findViewById(R.id.nextButton).performClick();
        TestUtils.waitFor(() -> shadowOf(paid.get()).peekNextStartedActivity() != null);
        // Paying finishes the wizard, which is then taken through destroy.
        assertTrue(paid.get().isFinishing());
        paid.pause().stop().destroy();

        Intent home = shadowOf(paid.get()).getNextStartedActivity();
        // The launcher is declared singleTask, so the system would hand this intent to the running
        // launcher instead of creating a second one; newIntent below does that.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, launcher.get().getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
        launcher.newIntent(home);
        TestUtils.waitFor(() -> launcher.get().findViewById(R.id.booking_info_detail_view) != null);

        // A new food order from the same launcher shows a zero total, so the popcorn paid for
        // earlier is not carried over.
        WizardActivity next = foodMenu(launcher.get()).get();
        assertNotNull(FoodFlow.text(next, "Order total: $0.00"));
    }

    @Test
    public void aFilmsOrderCancelsTheFoodOrderLeftOnThePaymentStepAndStartsEmpty() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<WizardActivity> left = foodMenu(launcher);
        popcornToPayment(left.get());
        // The wizard is destroyed while the order is still open on the server.
        left.pause().stop().destroy();
        String userSessionId = orderState.getUserSessionId();
        // A 200 from order details means the server still holds the order.
        assertEquals(200, orderStatus(userSessionId));

        shadowOf(launcher).clickMenuItem(R.id.menu_now_showing);
        TestUtils.waitFor(() -> ScreenTexts.find(launcher.getWindow().getDecorView(), "Kiwi Squad") != null);
        tap(launcher, "Kiwi Squad");
        // A 404 means the server no longer has that order, because starting the films order
        // cancelled it.
        TestUtils.waitFor(() -> orderStatus(userSessionId) == 404);
        // The new order runs the films-first flow, with no food chosen and no cinema set.
        assertEquals(StateMachineFlowType.FilmsFirst, orderState.getCurrentFlowType());
        assertFalse(Injection.getInjector().getInstance(SelectedConcessions.class).anySelected());
        assertNull(orderState.getCinemaId().getValue());
    }

    /**
     * Now showing, a film, its session without delivery tomorrow at Queen Street, a popcorn, the
     * summary's Next.
     */
    static WizardActivity toPayment() {
        IStateMachine stateMachine = Injection.getInjector().getInstance(IStateMachine.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_now_showing);
        TestUtils.waitFor(() -> ScreenTexts.find(main.getWindow().getDecorView(), "Kiwi Squad") != null);
        tap(main, "Kiwi Squad");
        // The film tap only records a start request, and the wizard is built from that intent.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        wizard.findViewById(R.id.calendar).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Tomorrow: Calendar.add rolls over month and year ends, so the resulting date is always
        // valid.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for that day's sessions to load before tapping one.
        TestUtils.waitFor(() -> ScreenTexts.find(wizard.getWindow().getDecorView(), "10:30 AM") != null);
        ScreenTexts.find(wizard.getWindow().getDecorView(), "10:30 AM").performClick();
        // Leaving session selection shows that the tap took effect before the popcorn is chosen.
        TestUtils.waitFor(() -> stateMachine.getCurrentState() != State.FILM_SESSION_SELECTION);
        return popcornToPayment(wizard);
    }

    /** A popcorn from the menu, the summary's Next. */
    private static WizardActivity popcornToPayment(WizardActivity wizard) {
        IStateMachine stateMachine = Injection.getInjector().getInstance(IStateMachine.class);
        tap(wizard, "Small Popcorn");
        // Tapping the item starts ConcessionPopupActivity; it is built from that intent, and its
        // Next confirms the popcorn.
        Activity popup = Robolectric.buildActivity(ConcessionPopupActivity.class, shadowOf(wizard).getNextStartedActivity()).setup().get();
        popup.findViewById(R.id.next_button).performClick();
        TestUtils.waitFor(() -> true);
        // Continue leads to the order summary and its Next leads to payment; each wait lets the
        // state machine move on before the next tap.
        wizard.findViewById(R.id.footer_button_continue).performClick();
        TestUtils.waitFor(() -> stateMachine.getCurrentState() == State.ORDER_SUMMARY);
        wizard.findViewById(R.id.nextButton).performClick();
        TestUtils.waitFor(() -> stateMachine.getCurrentState() == State.PAYMENT);
        return wizard;
    }

    /** The launcher's Food and drink at Queen Street with counter pickup: the menu. */
    private static ActivityController<WizardActivity> foodMenu(MainActivity launcher) {
        shadowOf(launcher).clickMenuItem(R.id.menu_food_and_drink);
        // The wizard is built from the launcher's start intent, then given a cinema and pickup
        // before the menu shows.
        ActivityController<WizardActivity> wizard = Robolectric.buildActivity(WizardActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        FoodFlow.waitForText(wizard.get(), "Garlerex Queen Street");
        FoodFlow.tap(wizard.get(), "Garlerex Queen Street");
        FoodFlow.tap(wizard.get(), "Pick up");
        wizard.get().findViewById(R.id.footer_button_continue).performClick();
        FoodFlow.waitForText(wizard.get(), "Small Popcorn");
        return wizard;
    }

    /**
     * Only the card number varies; the other fields take fixed values, with December of next year
     * as expiry, and the first test shows these are accepted with a good number.
     */
    static void fill(Activity wizard, String cardNumber) {
        ((EditText) wizard.findViewById(R.id.card_name_edit_text)).setText("Jane Citizen");
        ((EditText) wizard.findViewById(R.id.card_num_edit_text)).setText(cardNumber);
        ((EditText) wizard.findViewById(R.id.card_expiry_month_edit_text)).setText("12");
        ((EditText) wizard.findViewById(R.id.card_expiry_year_edit_text)).setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
        ((EditText) wizard.findViewById(R.id.card_security_code_edit_text)).setText("123");
        ((EditText) wizard.findViewById(R.id.card_zip_code_edit_text)).setText("1010");
    }

    private int orderStatus(String userSessionId) {
        try {
            // Only the HTTP status is used: the tests expect 200 while the server holds the order
            // and 404 once it is cancelled.
            return ((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/WSVistaWebClient/RESTTicketing.svc/order/details?userSessionId="
                    + userSessionId).openConnection()).getResponseCode();
        } catch (IOException e) {
            // Wrapped as unchecked so the call can be used inside a waitFor lambda.
            throw new UncheckedIOException(e);
        }
    }

    private JsonObject orderIdentifiers(String userSessionId) throws Exception {
        URL url = new URL("http://127.0.0.1:" + port + "/WSVistaWebClient/RESTTicketing.svc/order/details?userSessionId=" + userSessionId);
        try (InputStream in = url.openStream()) {
            // Reads the whole body as UTF-8 JSON and returns its OrderIdentifiers object, where
            // the booking id appears once the order is paid.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("OrderIdentifiers");
        }
    }

    /** Taps the view showing the text, or the nearest parent that takes taps. */
    private static void tap(Activity activity, String text) {
        View view = ScreenTexts.find(activity.getWindow().getDecorView(), text);
        // Climbs parents until one has a click listener; some ancestor must take taps, or the walk
        // leaves the view tree.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestUtils.waitFor(() -> true);
    }
}
