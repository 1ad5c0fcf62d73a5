package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A food or drink item as the server sends it.
 */
public class ConcessionItem {
    public String Id;
    public String Description;
    public String ExtendedDescription;
    /**
     * Integer, so a missing price is null rather than 0, and unboxing it throws.
     */
    public Integer PriceInCents;
    public boolean ShowPrice;
    public boolean RestrictToLoyalty;
    public double RecognitionPointsCost;
    public boolean IsAvailableForInSeatDelivery;
    public boolean IsAvailableForPickupAtCounter;

    public String getId() {
        return Id;
    }

    public String getDescription() {
        return Description;
    }

    public String getExtendedDescription() {
        return ExtendedDescription;
    }

    public Integer getPriceInCents() {
        return PriceInCents;
    }

    public boolean getShowPrice() {
        return ShowPrice;
    }

    public boolean isRestrictToLoyalty() {
        return RestrictToLoyalty;
    }

    public double getRecognitionPointsCost() {
        return RecognitionPointsCost;
    }

    public boolean isAvailableForInSeatDelivery() {
        return IsAvailableForInSeatDelivery;
    }

    /**
     * 1 delivery to the seat only, 2 pickup at the counter only, 3 either.
     */
    public int getAvailableDeliveryMode() {
        // Seat delivery alone gives 1, counter pickup alone 2, and both 3. Neither gives 0.
        return (IsAvailableForInSeatDelivery ? 1 : 0) + (IsAvailableForPickupAtCounter ? 2 : 0);
    }

    /**
     * A plain item; items with packages, modifiers or alternates are ExtendedConcessionItems.
     */
    public ConcessionType getType() {
        return ConcessionType.SIMPLE;
    }

    /**
     * The texts a search looks in: the description and, if any, the extended description.
     */
    public List<String> getSearchablePlaces() {
        List<String> places = new ArrayList<>();
        // Texts that StringUtils.isEmpty rejects are left out, so the list may be empty.
        for (String text : new String[] { Description, ExtendedDescription }) {
            if (!StringUtils.isEmpty(text)) {
                places.add(text);
            }
        }
        return places;
    }

    public SearchSuggestionIndex getSearchSuggestionIndex() {
        // Only Description is indexed; ExtendedDescription is not.
        return new SearchSuggestionIndex(Description);
    }

    /**
     * The text an item is suggested by; typed text matches when a word of it starts with the
     * text, ignoring case, so "co" matches "Large Coke".
     */
    public static class SearchSuggestionIndex {
        private final String index;

        public SearchSuggestionIndex(String index) {
            this.index = index;
        }

        public String getIndex() {
            return index;
        }

        public boolean isMatch(String text) {
            // Lower-casing with Locale.ROOT keeps matching independent of the device language.
            String prefix = text.trim().toLowerCase(Locale.ROOT);
            // Each word is tested alone, so typed text with a space, such as "large co", never
            // matches. A null index throws NullPointerException.
            for (String word : index.toLowerCase(Locale.ROOT).split("\\s+")) {
                if (word.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
