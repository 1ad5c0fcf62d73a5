/*
 * Tests the delivery-seat step, SeatingWizardFragment inside WizardActivity, in the food-and-drink
 * flow. setUp prepares everything the step reads before the activity exists: it loads cinemas,
 * resets the order for cinema "1", fills delivery mode and session ids, fetches session 1001's
 * seats, starts the state machine at SEAT_SELECTION, then builds the wizard and finds the fragment
 * by the state's name. Seats are picked by tapping points on the drawn map with tapSeat or by
 * typing into the manual row and seat fields. Outcomes are read from the fragment's selected
 * seats, the footer button and OrderState; tapSeat is also used by FoodWizardTest.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Injector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.framework.ui.seating.views.SeatingImageView;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.appservice.ISeatService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.databinding.ManualSeatInputBinding;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The delivery seat step of the food-and-drink flow, on the seat layout the server stand-in sends
 * for session 1001: Stalls rows A and B (no delivery) over Recliners rows C and D (delivery).
 */
@RunWith(RobolectricTestRunner.class)
public class SeatingFragmentTest {
    private WizardActivity activity;
    private SeatingWizardFragment seating;
    private OrderState orderState;

    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
        Injector injector = Injection.getInjector();
        CinemaService cinemas = injector.getInstance(CinemaService.class);
        // One-element arrays let the callback lambdas set a flag the wait reads, because locals
        // captured by a lambda must be effectively final.
        boolean[] loaded = new boolean[1];
        cinemas.getCinemas(false).done(result -> loaded[0] = true);
        TestUtils.waitFor(() -> loaded[0]);
        // as the cinema-for-food screen, the delivery mode choice and the session list set the order
        injector.getInstance(IOrderStateService.class).resetOrderStateForFoodPurchaseFlow(cinemas.getCinemaForId("1"));
        orderState = injector.getInstance(OrderState.class);
        orderState.getConcessionDeliveryMode().setValue(1);
        orderState.getIndexingSessionId().setValue("1-1001");
        orderState.getTicketingSessionId().setValue("1001");
        boolean[] seats = new boolean[1];
        // The seat layout for this session is fetched and awaited before the activity is built, so
        // it is already at hand when the fragment is created.
        injector.getInstance(ISeatService.class).getSeatsForSession("1", "1001", "1-1001").done(theatre -> seats[0] = true);
        TestUtils.waitFor(() -> seats[0]);
        IStateMachine stateMachine = injector.getInstance(IStateMachine.class);
        // Starting at SEAT_SELECTION makes the wizard built next show the seat fragment, tagged
        // with that state's name.
        stateMachine.start(StateMachineFlowType.FoodAndDrink, State.SEAT_SELECTION);
        activity = Robolectric.buildActivity(WizardActivity.class).setup().get();
        // The fragment is looked up through the support fragment manager by the tag
        // State.SEAT_SELECTION.name().
        seating = (SeatingWizardFragment) activity.getSupportFragmentManager().findFragmentByTag(State.SEAT_SELECTION.name());
    }

    @After
    public void tearDown() {
        // Only the server is stopped here; each test works on the activity built in setUp, or on
        // its own.
        CinemaServerStandIn.stop();
    }

    @Test
    public void drawsTheMapAndTheTappedSeatGoesIntoTheOrderOnNext() {
        // The map view must hold a bitmap with nonzero size, so a drawing happened.
        Bitmap map = ((BitmapDrawable) ((SeatingImageView) activity.findViewById(R.id.concessions_seating_view)).getDrawable()).getBitmap();
        assertTrue(map.getWidth() > 0 && map.getHeight() > 0);
        // Next stays disabled until a seat is selected.
        assertFalse(nextButton().isEnabled());

        tapSeat(activity, 4, 2);
        assertEquals("C", manualField(0).getText().toString());
        assertEquals("2", manualField(1).getText().toString());
        // Next writes the seat into OrderState and moves the state machine on to the menu.
        nextButton().performClick();
        TestUtils.waitFor(() -> true);

        List<DeliverySeat> seats = orderState.getSelectedSeats().getValue().getSeatsForDelivery();
        assertEquals(1, seats.size());
        assertEquals("C2", seats.get(0).SeatLabel);
        assertEquals(State.CONCESSION_SELECTION, Injection.getInjector().getInstance(IStateMachine.class).getCurrentState());
    }

    @Test
    public void refusesASeatOutsideTheDeliveryArea() {
        tapSeat(activity, 1, 0);
        assertTrue(seating.getSelectedSeats().isEmpty());
        assertFalse(nextButton().isEnabled());

        typeSeat("A", "1");
        assertTrue(seating.getSelectedSeats().isEmpty());
    }

    @Test
    public void selectsTheSeatTypedInAndReportsOneThatDoesNotExist() {
        // Lowercase "d " with a trailing space still selects D4, so the typed row matches
        // regardless of case and trailing space.
        typeSeat("d ", "4");
        assertEquals("D4", seating.getSelectedSeats().get(0).SeatLabel);
        assertTrue(nextButton().isEnabled());

        // An unknown seat clears the earlier selection and shows the not-found message.
        typeSeat("Z", "9");
        assertTrue(seating.getSelectedSeats().isEmpty());
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.manual_seat_not_found)));
    }

    @Test
    public void overlaysAreDrawnOnACopyOfAnImmutableMap() {
        SeatingImageView map = (SeatingImageView) activity.findViewById(R.id.concessions_seating_view);
        // createBitmap from a colour array returns an immutable 2x2 bitmap.
        Bitmap base = Bitmap.createBitmap(new int[]{Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE}, 2, 2, Bitmap.Config.ARGB_8888);
        map.setBaseImage(base);
        map.applyOverlays(new ArrayList<>());
        Bitmap shown = ((BitmapDrawable) map.getDrawable()).getBitmap();
        // The drawable shows a different, mutable bitmap, so overlays aren't drawn onto the base
        // image passed in.
        assertTrue(shown != base && shown.isMutable());
    }

    @Test
    public void mapComesBackWithItsSeatAfterTheBackStack() {
        tapSeat(activity, 4, 2);
        // Replaces the seat fragment with an empty one on the back stack, then pops it to bring
        // the seat step back.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.wizard_content, new Fragment(), "other").addToBackStack(null).commit();
        activity.getFragmentManager().executePendingTransactions();
        activity.getFragmentManager().popBackStackImmediate();

        assertTrue(((SeatingImageView) activity.findViewById(R.id.concessions_seating_view)).getDrawable() != null);
        // The selection survives the round trip, and a second tap on the same seat deselects it.
        assertEquals("C2", seating.getSelectedSeats().get(0).SeatLabel);
        tapSeat(activity, 4, 2);
        assertTrue(seating.getSelectedSeats().isEmpty());
    }

    @Test
    public void aSeatTypedBeforeTheMapHasLoadedIsNotFound() {
        // setUp fetched seats only for 1-1001, so the new activity opens on session 1-1002 with no
        // map loaded.
        orderState.getIndexingSessionId().setValue("1-1002");
        activity = Robolectric.buildActivity(WizardActivity.class).setup().get();
        typeSeat("C", "2");
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.manual_seat_not_found)));
    }

    @Test
    public void manualEntryKeepsOneWatcherAFieldOverItsRebinds() {
        ManualSeatInputBinding binding = ManualSeatInputBinding.inflate(activity.getLayoutInflater());
        binding.executePendingBindings();
        // Two view models bound in turn to one binding, each flushed with executePendingBindings.
        ManualSeatSelectionViewModel first = new ManualSeatSelectionViewModel(true, "", "", seating);
        binding.setModel(first);
        binding.executePendingBindings();
        ManualSeatSelectionViewModel second = new ManualSeatSelectionViewModel(true, "", "", seating);
        binding.setModel(second);
        binding.executePendingBindings();

        // Typing after the rebind updates only the second model's row label; the first stays "",
        // so the watcher from the first bind no longer feeds it.
        binding.manualSeatInputEdittextRow.setText("E");
        assertEquals("E", second.getRowLabel().get());
        assertEquals("", first.getRowLabel().get());
    }

    /**
     * Taps the centre of the seat drawn in the given line of the map (each area's label takes a
     * line above its rows) and column.
     */
    public static void tapSeat(Activity activity, int line, int column) {
        SeatingImageView map = (SeatingImageView) activity.findViewById(R.id.concessions_seating_view);
        // Cell size in pixels, the same dimension the map is laid out with, used to turn line and
        // column into image coordinates.
        float cell = activity.getResources().getDimensionPixelSize(R.dimen.seating_cell_size);
        float[] point = {(column + 1.5f) * cell, (line + 0.5f) * cell};
        // mapPoints turns image coordinates into view coordinates through the view's current image
        // matrix, so scaling and offset are allowed for.
        map.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point and time form a single tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0], point[1], 0));
        TestUtils.waitFor(() -> true);
    }

    private void typeSeat(String row, String seat) {
        // Row first, then seat, then the Done action on the seat field submits the pair.
        manualField(0).setText(row);
        manualField(1).setText(seat);
        manualField(1).onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestUtils.waitFor(() -> true);
    }

    private View nextButton() {
        return activity.findViewById(R.id.footer_button_continue);
    }

    private static boolean shows(View view, String text) {
        // Unlike FoodFlow.text, visibility isn't checked, so a hidden TextView with the text also
        // counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private EditText manualField(int index) {
        ViewGroup manual = (ViewGroup) activity.findViewById(R.id.manual_seat_selection_view);
        // Relies on the manual view's layout: its first child's first child holds the row field at
        // index 0 and the seat field at index 1.
        return (EditText) ((ViewGroup) ((ViewGroup) manual.getChildAt(0)).getChildAt(0)).getChildAt(index);
    }
}
