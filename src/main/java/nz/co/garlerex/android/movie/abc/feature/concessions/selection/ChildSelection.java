/*
 * Represents one alternate item chosen under a parent selection, keeping no count or seats of its
 * own: quantity and delivery seats are read from and written to the parent selection, keyed by
 * this item's concession id. Its display list is a single entry wrapping a clone of itself. Its
 * order model is the base class's first model, with the item's head-office code and the parent
 * sale item's recognition data added.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import unnamed.AlternateItem;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;
import unnamed.OrderItemModel;

public class ChildSelection extends SelectionBase implements Cloneable {

    private AlternateItem item;
    private final ParentSelection parentSelection;

    public ChildSelection(AlternateItem item, ParentSelection parentSelection) {

        super(item);

        this.item = item;
        this.parentSelection = parentSelection;
    }

    public ChildSelection(AlternateItem item, ParentSelection parentSelection, UUID uuid) {

        this(item, parentSelection);
        // The id is set after the delegated constructor has run, so the given uuid wins over any
        // id assigned during construction.
        id = uuid;
    }

    @Override
    public int getQuantity() {

        // Quantity lives in the parent, keyed by concession id, so setting it through this child
        // changes what the parent reports for that id.
        return parentSelection.getQuantity(getConcession().getId());
    }

    @Override
    public void setQuantity(int quantity) {

        parentSelection.setQuantity(getConcession().getId(), quantity);
    }

    @Override
    public List<DisplaySelection> getDisplaySelection() {

        return Arrays.asList(new DisplaySelection(clone()));
    }

    @Override
    public Set<DeliverySeat> getDeliverySeats() {

        return parentSelection.getDeliverySeats();
    }

    @Override
    public List<OrderItemModel> getAddToOrderModels(int seatingDeliveryType) {

        // Only the first model built by the base class is kept; the returned list always holds
        // exactly that one enriched model.
        OrderItemModel orderItemModel = super.getAddToOrderModels(seatingDeliveryType).get(0);

        orderItemModel.HeadOfficeItemCode = item.HeadOfficeItemCode;
        // RecognitionId is a boxed value, so it is copied as a string only when present; otherwise
        // the model keeps what the base class gave it.
        if (item.ParentSaleItem.RecognitionId != null) {
            orderItemModel.RecognitionId = Integer.toString(item.ParentSaleItem.RecognitionId);
        }
        orderItemModel.RecognitionSequenceNumber = item.ParentSaleItem.RecognitionSequenceNumber;

        return Arrays.asList(orderItemModel);
    }
}
