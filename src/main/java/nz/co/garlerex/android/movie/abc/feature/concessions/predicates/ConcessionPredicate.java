package nz.co.garlerex.android.movie.abc.feature.concessions.predicates;

import com.google.common.base.Predicate;
import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;

import unnamed.ConcessionItem;

/**
 * Which menu items the order can take: a pickup order (delivery mode 2) leaves out the items that
 * can only be delivered to the seat (available mode 1).
 */
public class ConcessionPredicate implements Predicate<ConcessionItem> {
    private final IOrderStateReader orderState;

    @Inject
    public ConcessionPredicate(IOrderStateReader orderState) {
        this.orderState = orderState;
    }

    @Override
    public boolean apply(ConcessionItem concessionItem) {
        // Keeps the item unless the order is pickup (2) and the item is seat-only (1); every other
        // mix passes.
        return orderState.getConcessionDeliveryMode() != 2 || concessionItem.getAvailableDeliveryMode() != 1;
    }
}
