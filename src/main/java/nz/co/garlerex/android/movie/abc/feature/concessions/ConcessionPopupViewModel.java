/*
 * Header data for the concession pop-up, fixed when it is built from one item: the formatted
 * price, the title and whether the price is shown.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.databinding.ObservableBoolean;

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;

import unnamed.ConcessionItem;
import unnamed.ConcessionType;
import unnamed.ExtendedConcessionItem;

public class ConcessionPopupViewModel {

    /**
     * The data-bound header layout reads this through shouldShowPrice().
     */
    private ObservableBoolean shouldShowPrice;

    private String priceInCents;

    private String title;

    public ConcessionPopupViewModel(ConcessionItem concessionItem, CurrencyDisplayFormatting currencyDisplayFormatting, OrderState orderState) {
        shouldShowPrice = new ObservableBoolean(false);

        boolean showPrice = concessionItem.getShowPrice();
        // SIMPLE, PACKAGE_SIMPLE and MODIFIER items show their price whatever the item's own flag
        // says.
        if (concessionItem.getType() == ConcessionType.SIMPLE ||
            concessionItem.getType() == ConcessionType.PACKAGE_SIMPLE ||
            concessionItem.getType() == ConcessionType.MODIFIER) {

            showPrice = true;
        }

        // An ExtendedConcessionItem overrides the rule above: its price shows only when children
        // and parent share a price, so an extended SIMPLE item whose children are priced
        // differently hides it.
        shouldShowPrice.set(concessionItem instanceof ExtendedConcessionItem
                            ? ((ExtendedConcessionItem) concessionItem).isChildrenParentSamePrice() : showPrice);

        // Despite its name, this holds the currency text formatted for the order's cinema, not a
        // number of cents.
        priceInCents = currencyDisplayFormatting.formatCurrency(orderState.getCinemaId().getValue(),
                                                                concessionItem.getPriceInCents());

        title = concessionItem.getDescription();
    }

    public ObservableBoolean shouldShowPrice() {
        return shouldShowPrice;
    }

    public String getPriceInCents() {
        return priceInCents;
    }

    public String getTitle() {
        return title;
    }
}
