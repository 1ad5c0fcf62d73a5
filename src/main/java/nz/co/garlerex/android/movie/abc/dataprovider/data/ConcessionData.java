package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.inject.Singleton;

import unnamed.ConcessionItem;
import unnamed.ConcessionTab;

/**
 * The food and drink menu of each cinema, as loaded tabs of items.
 */
@Singleton
public class ConcessionData {

    /**
     * Keyed by cinema id. Setting tabs again replaces the earlier list.
     */
    private final Map<String, List<ConcessionTab>> tabsByCinemaId = new HashMap<>();

    public boolean hasConcessionDataForCinema(String cinemaId) {
        return tabsByCinemaId.containsKey(cinemaId);
    }

    public void setConcessionTabsForCinema(String cinemaId, List<ConcessionTab> tabs) {
        tabsByCinemaId.put(cinemaId, tabs);
    }

    public List<ConcessionTab> getConcessionTabsForCinema(String cinemaId) throws NoDataAvailableException {
        List<ConcessionTab> tabs = tabsByCinemaId.get(cinemaId);
        if (tabs == null)
            throw new NoDataAvailableException();

        // A copy, so callers can change it without touching the stored tabs.
        return new ArrayList<>(tabs);
    }

    /**
     * Every item of the cinema's tabs in tab order; an item listed in several tabs comes once.
     */
    public List<ConcessionItem> getConcessionItemsForCinema(String cinemaId) throws NoDataAvailableException {
        return new ArrayList<>(itemsById(cinemaId).values());
    }

    /**
     * Null when the cinema's menu has no item with that id.
     */
    public ConcessionItem getConcessionItemById(String cinemaId, String itemId) throws NoDataAvailableException {
        return itemsById(cinemaId).get(itemId);
    }

    /**
     * Rebuilt on every call. LinkedHashMap keeps items in the order first seen across the tabs.
     */
    private Map<String, ConcessionItem> itemsById(String cinemaId) throws NoDataAvailableException {
        Map<String, ConcessionItem> items = new LinkedHashMap<>();
        for (ConcessionTab tab : getConcessionTabsForCinema(cinemaId)) {
            for (ConcessionItem item : tab.ConcessionItems) {
                // For an id in several tabs, the item from the first tab is kept.
                if (!items.containsKey(item.getId())) {
                    items.put(item.getId(), item);
                }
            }
        }
        return items;
    }
}
