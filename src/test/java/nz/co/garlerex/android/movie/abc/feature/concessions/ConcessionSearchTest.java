/*
 * Checks the menu's search bar: a query plus the keyboard's search action fills the results area,
 * a "No results found" row appears and later goes, suggestions show while typing, and a tapped
 * result opens the item's pop-up. search types the query and then fires the search action. results
 * reads back the visible text of every TextView under the results container, so each assertion
 * works on what is on screen. Server, wizard and search bar are set up fresh for each test.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;

import static nz.co.garlerex.android.movie.abc.feature.concessions.FoodFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search bar over the menu: typing opens the results, found by name, and a result opens the
 * pop-up for its item.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcessionSearchTest {
    private FoodFlow flow;
    private EditText searchBar;

    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
        flow = new FoodFlow().toMenu();
        // The bar is looked up once per test, after toMenu has reached the menu that holds it.
        searchBar = flow.wizard.findViewById(R.id.concession_search_edit_text);
    }

    @After
    public void tearDown() {
        flow.close();
        CinemaServerStandIn.stop();
    }

    /**
     * Sets the query first and only then fires IME_ACTION_SEARCH on the bar, as pressing the
     * keyboard's search key would.
     */
    private void search(String text) {
        searchBar.setText(text);
        TestUtils.waitFor(() -> true);
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestUtils.waitFor(() -> true);
    }

    /** The texts shown in the search results. */
    private ArrayList<String> results() {
        ArrayList<String> texts = new ArrayList<>();
        // Only TextViews that isShown reports, with the view and all its ancestors visible, are
        // collected, so hidden views inside the container don't count.
        for (TextView view : FoodFlow.all(flow.wizard.findViewById(R.id.concession_search_container), TextView.class, new ArrayList<>())) {
            if (view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void searchFindsItemsByNameAndAResultOpensItsPopup() {
        search("hot");
        // "hot" matches the hot dog's name but not the popcorn's.
        assertTrue(results().contains("Hot Dog"));
        assertFalse(results().contains("Small Popcorn"));

        tap(flow.wizard, "Hot Dog");
        // Advances the main looper by 100 ms, so main-thread work posted with a delay up to that
        // has run before startedPopup reads the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ConcessionPopupActivity popup = flow.startedPopup();
        // Opened from a search result, the pop-up's footer reads "Done" rather than "Add", and it
        // lists the hot dog's modifier.
        assertEquals("Done", FoodFlow.footerButton(popup).getText().toString());
        assertTrue(FoodFlow.text(popup, "Cheese sauce") != null);
    }

    @Test
    public void noResultsMessageGoesWhenALaterSearchFindsItems() {
        search("zzz");
        // A query that matches nothing shows the message as a row in the results.
        assertTrue(results().contains("No results found"));

        // A later search on the same bar replaces that message with its matches.
        search("water");
        assertTrue(results().contains("Water"));
        assertTrue(results().contains("Family Pack"));
        assertFalse(results().contains("No results found"));
    }

    @Test
    public void typingSuggestsItemsAndASuggestionRunsItsSearch() {
        // The text is typed in two steps, "p" then "pop", without a search action; suggestions
        // alone must then be visible, with Small Popcorn first.
        searchBar.setText("p");
        TestUtils.waitFor(() -> true);
        searchBar.setText("pop");
        TestUtils.waitFor(() -> true);
        ListView suggestions = flow.wizard.findViewById(R.id.concession_search_items);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("Small Popcorn", suggestions.getAdapter().getItem(0).toString());

        // Clicking a suggestion copies its name into the bar, hides the list and runs a search for
        // it, so only the popcorn shows in the results.
        shadowOf(suggestions).performItemClick(0);
        TestUtils.waitFor(() -> true);
        assertEquals("Small Popcorn", searchBar.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        assertTrue(results().contains("Small Popcorn"));
        assertFalse(results().contains("Hot Dog"));
    }
}
