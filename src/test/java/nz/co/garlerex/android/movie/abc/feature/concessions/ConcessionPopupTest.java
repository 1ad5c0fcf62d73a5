/*
 * Drives the concession pop-up from a food-and-drink wizard's menu and checks what each confirmed
 * pop-up leaves behind: the lines in the injected SelectedConcessions basket, the count badge on
 * the menu and the order total text. Each test starts on the menu that FoodFlow.toMenu reaches
 * against a freshly started CinemaServerStandIn. A test opens an item or a badge with a tap,
 * builds the started pop-up with startedPopup, picks options, then hands the result back through
 * FoodFlow.confirm. startedPopup must follow each tap that starts a pop-up, because confirm reuses
 * the intent it remembered.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;

import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.chooseQuantity;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.footerButton;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.tap;
import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The concession pop-up over the menu: each item type adds its line to the basket, the badge and
 * the order total follow, and the badge reopens the line for editing.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcessionPopupTest {
    private FoodFlow flow;

    @Before
    public void setUp() throws Exception {
        // The server starts before FoodFlow is built, because the wizard's constructor and toMenu
        // wait for cinema and menu text that comes from it.
        CinemaServerStandIn.start(0);
        flow = new FoodFlow().toMenu();
    }

    @After
    public void tearDown() {
        // Activities come down before the server stops, so no screen is still waiting on it.
        flow.close();
        CinemaServerStandIn.stop();
    }

    /**
     * Looks the basket up through the injector on every call instead of holding it in a field.
     */
    private SelectedConcessions basket() {
        return Injection.getInjector().getInstance(SelectedConcessions.class);
    }

    /**
     * The item's name must be shown on the current tab, since tap finds the tile by its exact
     * text.
     */
    private ConcessionPopupActivity open(String item) {
        tap(flow.wizard, item);
        return flow.startedPopup();
    }

    @Test
    public void simpleItemIsAddedWithItsPriceAndTheBadgeAndTotalFollow() {
        ConcessionPopupActivity popup = open("Small Popcorn");
        assertNotNull(text(popup, "Freshly popped, lightly salted"));
        // A pop-up opened from a menu tile labels its footer "Add", while one reopened from a
        // badge reads "Done".
        assertEquals("Add", footerButton(popup).getText().toString());
        flow.confirm(popup);

        // 650 cents is the $6.50 in the total, and the badge text "1" is the line's quantity.
        assertEquals(1, basket().getSelections().size());
        assertEquals(650, basket().getSelections().get(0).getCostInCents());
        assertNotNull(text(flow.wizard, "1"));
        assertNotNull(text(flow.wizard, "Order total: $6.50"));
    }

    @Test
    public void modifierChoiceAddsItsPrice() {
        ConcessionPopupActivity popup = open("Hot Dog");
        // chooseQuantity sets the spinner on the row labelled with the modifier's name, here to
        // one.
        chooseQuantity(popup, "Cheese sauce", 1);
        // The pop-up's own running total already counts the modifier before anything reaches the
        // basket.
        assertNotNull(text(popup, "Total: $10.50"));
        flow.confirm(popup);

        assertNotNull(text(flow.wizard, "Order total: $10.50"));
    }

    @Test
    public void packageIsAddedOnlyOnceItsDrinkIsChosen() {
        tap(flow.wizard, "Combos");
        ConcessionPopupActivity popup = open("Movie Combo");
        // The footer stays disabled until the package's drink is picked, so no combo without a
        // drink can be confirmed.
        assertFalse(footerButton(popup).isEnabled());
        tap(popup, "Sprite");
        assertTrue(footerButton(popup).isEnabled());
        flow.confirm(popup);

        assertNotNull(text(flow.wizard, "Order total: $10.50"));
    }

    @Test
    public void parentItemAddsTheChosenAlternate() {
        tap(flow.wizard, "Drinks");
        ConcessionPopupActivity popup = open("Soft Drink");
        // A parent item can't be added until one of its alternates has a quantity.
        assertFalse(footerButton(popup).isEnabled());
        chooseQuantity(popup, "Orange Juice", 2);
        flow.confirm(popup);

        // The stored line carries the chosen alternate's concession id, not the parent item's.
        assertEquals("C203", basket().getSelectionsForDisplay().get(0).display.getConcession().getId());
        assertNotNull(text(flow.wizard, "2"));
        assertNotNull(text(flow.wizard, "Order total: $11.00"));
    }

    @Test
    public void badgeEditsTheLineAndUndoPutsItBack() {
        flow.confirm(open("Small Popcorn"));
        // Tapping the badge that shows "1" reopens the popcorn line for editing.
        tap(flow.wizard, "1");
        ConcessionPopupActivity popup = flow.startedPopup();
        assertEquals("Done", footerButton(popup).getText().toString());
        // Worked through: quantity 3 at 650 cents is 1950 cents, the $19.50 total, and the edit
        // replaces the line, so the basket still holds one.
        chooseQuantity(popup, "How many?", 3);
        flow.confirm(popup);
        assertEquals(1, basket().getSelections().size());
        assertNotNull(text(flow.wizard, "Order total: $19.50"));

        // Undo restores the line as it was before the edit, one popcorn at $6.50.
        tap(flow.wizard, "Undo");
        assertNotNull(text(flow.wizard, "Order total: $6.50"));
    }

    @Test
    public void sameItemAddedTwiceMergesAndEditingToNoneRemovesTheLine() {
        flow.confirm(open("Small Popcorn"));
        // A second add of the same simple item merges into the existing line and raises its
        // quantity to 2.
        flow.confirm(open("Small Popcorn"));
        assertEquals(1, basket().getSelections().size());
        assertEquals(2, basket().getSelections().get(0).getQuantity());

        tap(flow.wizard, "2");
        ConcessionPopupActivity popup = flow.startedPopup();
        // Editing the quantity to 0 removes the line entirely: the basket is empty, the badge is
        // gone and the total falls to $0.00.
        chooseQuantity(popup, "How many?", 0);
        flow.confirm(popup);
        assertFalse(basket().anySelected());
        assertNull(text(flow.wizard, "2"));
        assertNotNull(text(flow.wizard, "Order total: $0.00"));
    }

    @Test
    public void membersOnlyItemShowsAnAlertInsteadOfThePopup() {
        tap(flow.wizard, "Chocolate Bar");
        // No pop-up activity starts for a members-only item; an alert dialog shows the log-in
        // message exactly once.
        assertNull(shadowOf(flow.wizard).getNextStartedActivity());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(1, FoodFlow.all(alert.getWindow().getDecorView(), TextView.class, new ArrayList<>()).stream()
                .filter(view -> view.getText().toString().equals("This item is for members only. Please log in to add it.")).count());
    }
}
