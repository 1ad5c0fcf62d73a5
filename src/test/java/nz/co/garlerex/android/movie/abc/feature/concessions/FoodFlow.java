/*
 * Test helper that drives a food-and-drink WizardActivity under Robolectric, finding views by
 * their shown text and tapping them as a person would. The constructor starts the wizard and
 * toMenu walks it to the menu. startedPopup and confirm work as a pair: startedPopup remembers the
 * intent of the pop-up it builds, so confirm can hand that pop-up's result code back to the
 * wizard. Every activity built here goes into controllers, newest first, for close to take down.
 * The static view searches walk the view tree depth first and are shared with the other tests.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taps through the food-and-drink wizard as a person would; close() ends every activity it
 * started, so no screen stays on the event bus for the next test.
 */
public final class FoodFlow {
    /**
     * The newest controller sits at index 0, so close pauses, stops and destroys pop-ups before
     * the wizard that started them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    final WizardActivity wizard;
    /**
     * Holds the intent read by the last startedPopup; confirm sends it back as the request the
     * result answers.
     */
    private Intent popupIntent;

    FoodFlow() {
        // The FoodAndDrink flow-type extra decides which flow the wizard opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WizardActivity.class)
                .putExtra(WizardActivity.EXTRA_FLOW_TYPE, StateMachineFlowType.FoodAndDrink);
        wizard = start(WizardActivity.class, intent);
    }

    /** Picks Queen Street, then counter pickup, and waits for the menu. */
    FoodFlow toMenu() {
        // Waits for the cinema list to load before tapping in it, since tap needs the text to be
        // shown.
        waitForText(wizard, "Garlerex Queen Street");
        tap(wizard, "Garlerex Queen Street");
        tap(wizard, "Pick up");
        // The continue button is clicked by id, because its text isn't used to find it.
        wizard.findViewById(R.id.footer_button_continue).performClick();
        // The menu counts as loaded once a known item's name shows; returning this lets a test
        // write new FoodFlow().toMenu().
        waitForText(wizard, "Hot Dog");
        return this;
    }

    /** The pop-up the last tap started. */
    ConcessionPopupActivity startedPopup() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each started
        // pop-up can be read only once.
        popupIntent = shadowOf(wizard).getNextStartedActivity();
        return start(ConcessionPopupActivity.class, popupIntent);
    }

    /** Taps the pop-up's footer button and hands its result back to the menu. */
    void confirm(ConcessionPopupActivity popup) {
        // The footer click must finish the pop-up; otherwise the assertion fails before any result
        // reaches the wizard.
        footerButton(popup).performClick();
        assertTrue(popup.isFinishing());
        // Delivers the pop-up's result code with a null data intent to the wizard, paired with the
        // remembered request intent.
        shadowOf(wizard).receiveResult(popupIntent, shadowOf(popup).getResultCode(), null);
        TestUtils.waitFor(() -> true);
    }

    static Button footerButton(Activity activity) {
        // The footer container must be a ViewGroup; the first Button in pre-order under it is
        // returned, or null.
        return first((ViewGroup) activity.findViewById(R.id.footer_container), Button.class);
    }

    public static State state() {
        return Injection.getInjector().getInstance(IStateMachine.class).getCurrentState();
    }

    void close() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() brings the activity through create, start and resume to visible before it is
        // handed back.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(0, controller);
        return controller.get();
    }

    public static void waitForText(Activity activity, String text) {
        TestUtils.waitFor(() -> text(activity, text) != null);
    }

    /** Taps the view showing the text, or the nearest parent that takes taps or list row taps. */
    public static void tap(Activity activity, String text) {
        View view = text(activity, text);
        // Climbs from the labelled view until one has a click listener or sits directly in an
        // AdapterView; the text must be shown, and some ancestor must qualify.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            // For a list row, the position comes from the row view and the item id from the
            // adapter, as a real row tap would pass them.
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        TestUtils.waitFor(() -> true);
    }

    /** Sets the quantity spinner on the row showing the text. */
    static void chooseQuantity(Activity activity, String text, int quantity) {
        View view = text(activity, text);
        Spinner spinner = null;
        // Each ancestor's whole subtree is searched, so the spinner used is the first one inside
        // the nearest ancestor that holds any.
        while (spinner == null) {
            view = (View) view.getParent();
            spinner = first(view, Spinner.class);
        }
        // The quantity is used directly as the spinner position.
        spinner.setSelection(quantity);
        TestUtils.waitFor(() -> true);
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView text(Activity activity, String text) {
        // Walks the whole window from the decor view in pre-order; the first shown view whose text
        // equals the argument exactly wins.
        for (TextView view : all(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (view.isShown() && view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    public static <T> T first(View root, Class<T> type) {
        List<T> found = all(root, type, new ArrayList<>());
        // Gathers every match before taking the first, so the root itself is returned when it is
        // of the type.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Pre-order walk, each view before its children; matches are appended to the caller's list,
     * which is also returned.
     */
    static <T> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
