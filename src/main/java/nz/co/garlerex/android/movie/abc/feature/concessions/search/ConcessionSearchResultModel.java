/*
 * Immutable display model for one concession search result row; ConcessionSearchService fills it
 * and the result view reads it. Each show flag travels separately from its string, so a quantity
 * of "0" can be present while showQuantity is false.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import nz.co.garlerex.android.movie.abc.binding.RoundedCornersTransformation.CornerType;

public class ConcessionSearchResultModel {
    private final String itemId;
    private final boolean restrictedToLoyalty;
    private final String mainText;
    private final String subText;
    private final boolean showSubText;
    /**
     * ConcessionSearchService passes 2 when the price is shown and 3 when it is hidden.
     */
    private final int maxLinesForSubText;
    private final String price;
    private final boolean showPrice;
    private final String quantity;
    private final boolean showQuantity;
    private final String imageURL;
    /**
     * Not a constructor argument; every instance uses CornerType.RIGHT.
     */
    private final CornerType cornerType;

    /**
     * Arguments are stored as given, with no checks, so null strings pass straight through to the
     * view.
     */
    public ConcessionSearchResultModel(String itemId, boolean restrictedToLoyalty, String mainText, String subText, boolean showSubText, int maxLinesForSubText, String price, boolean showPrice, String quantity, boolean showQuantity, String imageURL) {
        this.itemId = itemId;
        this.restrictedToLoyalty = restrictedToLoyalty;
        this.mainText = mainText;
        this.subText = subText;
        this.showSubText = showSubText;
        this.maxLinesForSubText = maxLinesForSubText;
        this.price = price;
        this.showPrice = showPrice;
        this.quantity = quantity;
        this.showQuantity = showQuantity;
        this.imageURL = imageURL;
        this.cornerType = CornerType.RIGHT;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isRestrictedToLoyalty() {
        return restrictedToLoyalty;
    }

    public String getMainText() {
        return mainText;
    }

    public String getSubText() {
        return subText;
    }

    public boolean isShowSubText() {
        return showSubText;
    }

    public int getMaxLinesForSubText() {
        return maxLinesForSubText;
    }

    public String getPrice() {
        return price;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public boolean isShowQuantity() {
        return showQuantity;
    }

    public String getImageURL() {
        return imageURL;
    }

    public CornerType getCornerType() {
        return cornerType;
    }
}
