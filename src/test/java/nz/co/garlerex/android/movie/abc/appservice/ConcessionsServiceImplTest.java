/*
 * Tests IConcessionsService against CinemaServerStandIn for menus, basket merging and sending the
 * basket. outcome drives the main looper until a promise settles. Several tests must first load a
 * cinema's concessions so that ConcessionData can return items by id. orderWithLine resets the
 * order state for a pick-up at cinema "1" and puts one line in SelectedConcessions, which
 * sendConcessions then sends to the server.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;

import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.dataprovider.data.ConcessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.TabItem;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.IConcessionSearchService;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ChildSelection;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.NormalSelection;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;

import unnamed.AlternateItem;
import unnamed.ConcessionItem;
import unnamed.ConcessionTab;
import unnamed.ExtendedConcessionItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The concession service: the menu of a cinema from the server, and the basket sent to the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcessionsServiceImplTest {
    /**
     * A new service is fetched in setUp for each test, after the server has started.
     */
    private IConcessionsService service;

    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
        service = Injection.getInjector().getInstance(IConcessionsService.class);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    /** Waits for the promise and returns what it resolved or rejected with. */
    private static Object outcome(Promise<?, ?, ?> promise) {
        final Object[] outcome = new Object[1];
        promise.done(result -> outcome[0] = result).fail(error -> outcome[0] = error);
        // The wait ends once the promise is no longer pending, not once a value appears, so a
        // promise that resolves with null, like the one from sendConcessions, still returns.
        TestUtils.waitFor(() -> !promise.isPending());
        return outcome[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabsAndItemsOfACinemaComeFromTheServer() {
        // Passing false fetches the tabs from the server.
        List<ConcessionTab> tabs = (List<ConcessionTab>) outcome(service.getConcessionTabsForCinema("1", false));
        List<TabItem> tabItems = new ArrayList<>();
        service.buildTabItems(tabItems, tabs);
        // buildTabItems fills the given list in place, with one entry per tab. The third entry is
        // Combos.
        assertEquals(3, tabItems.size());
        assertEquals("Combos", tabItems.get(2).title);
        assertEquals("Movie Combo", tabItems.get(2).items.get(0).concessionItem.getDescription());

        List<ConcessionItem> items = (List<ConcessionItem>) outcome(service.getConcessionItemsForCinema("1", true));
        assertTrue(items.stream().anyMatch(item -> item.getDescription().equals("Hot Dog")));
    }

    private static String networkMessage() {
        // The app's text for a network failure. Refusals from the server surface with this same
        // text.
        return RuntimeEnvironment.getApplication().getString(R.string.volley_network_error);
    }

    @Test
    public void menuOfAnUnknownCinemaIsRefusedWithTheNetworkMessageAndSoIsItsSearch() {
        // For the unknown cinema "99", the tabs promise is rejected with the message string
        // itself.
        assertEquals(networkMessage(), outcome(service.getConcessionTabsForCinema("99", false)));

        // The search reads its cinema from the order state, so the order is reset for a pick-up at
        // "99" first. That search is rejected with a VolleyError that carries the same message.
        Injection.getInjector().getInstance(IOrderStateService.class).resetOrderStateForFoodPurchaseFlowPickUp("99");
        VolleyError error = (VolleyError) outcome(Injection.getInjector().getInstance(IConcessionSearchService.class).getConcessionSearchResultsPromise());
        assertEquals(networkMessage(), error.getMessage());
    }

    @Test
    public void menuOfACinemaSellingNoFoodIsEmpty() {
        // Cinema 3 has no concessions, so tabs and items both come back as empty lists.
        assertEquals(Collections.emptyList(), outcome(service.getConcessionTabsForCinema("3", false)));
        assertEquals(Collections.emptyList(), outcome(service.getConcessionItemsForCinema("3", false)));
    }

    @Test
    public void aLineWithoutCommentMergesWithTheSameItemAdded() throws Exception {
        // Loading the concessions for cinema 1 fills ConcessionData, which getConcessionItemById
        // reads from.
        outcome(service.getConcessionsForCinemaId("1"));
        ConcessionItem popcorn = Injection.getInjector().getInstance(ConcessionData.class).getConcessionItemById("1", "C100");
        SelectedConcessions basket = Injection.getInjector().getInstance(SelectedConcessions.class);
        NormalSelection line = new NormalSelection(popcorn, 1);
        // A line with a null comment still counts as the same line as a new selection of the same
        // item.
        line.setComment(null);
        basket.updateSelection(line);

        basket.updateSelection(new NormalSelection(popcorn, 2));
        assertEquals(1, basket.getSelections().size());
        // Quantities add up: 1 + 2 = 3, on a single line.
        assertEquals(3, basket.getSelections().get(0).getQuantity());
    }

    /**
     * The timeout is cleared last, so the send tests can tell whether sending set it again.
     */
    private OrderState orderWithLine(ConcessionItem item) {
        Injection.getInjector().getInstance(IOrderStateService.class).resetOrderStateForFoodPurchaseFlowPickUp("1");
        Injection.getInjector().getInstance(SelectedConcessions.class).updateSelection(new NormalSelection(item, 2));
        OrderState order = Injection.getInjector().getInstance(OrderState.class);
        order.getOrderTimeoutDateTime().setValue(null);
        return order;
    }

    @Test
    public void sentBasketTheServerTakesRestartsTheOrderTimer() throws Exception {
        outcome(service.getConcessionsForCinemaId("1"));
        OrderState order = orderWithLine(Injection.getInjector().getInstance(ConcessionData.class).getConcessionItemById("1", "C100"));

        // A basket the server accepts resolves with null and gives the order a new timeout time.
        assertNull(outcome(service.sendConcessions()));
        assertNotNull(order.getOrderTimeoutDateTime().getValue());
    }

    @Test
    public void sentBasketTheServerRefusesIsRejected() {
        // X999 is not on cinema 1's menu, so the server refuses the line.
        ExtendedConcessionItem unknown = new ExtendedConcessionItem();
        unknown.Id = "X999";
        OrderState order = orderWithLine(unknown);

        // The rejection is a ConcessionsError carrying the network message, and the order's
        // timeout stays cleared.
        ConcessionsError error = (ConcessionsError) outcome(service.sendConcessions());
        assertEquals(networkMessage(), error.message);
        assertNull(order.getOrderTimeoutDateTime().getValue());
    }

    @Test
    public void alternatesOfAParentWithoutRecognitionIdSendNone() throws Exception {
        outcome(service.getConcessionsForCinemaId("1"));
        ExtendedConcessionItem drink = (ExtendedConcessionItem) Injection.getInjector().getInstance(ConcessionData.class).getConcessionItemById("1", "C200");
        AlternateItem coke = drink.AlternateItems[0];
        // The recognition id is cleared on the parent item that the alternate points to.
        coke.ParentSaleItem.RecognitionId = null;
        ParentSelection parent = new ParentSelection(drink);
        parent.setQuantity(coke.Id, 1);

        // The parent's model and the child's model both carry a null RecognitionId.
        assertNull(parent.getAddToOrderModels(2).get(0).RecognitionId);
        assertNull(new ChildSelection(coke, parent).getAddToOrderModels(2).get(0).RecognitionId);
    }
}
