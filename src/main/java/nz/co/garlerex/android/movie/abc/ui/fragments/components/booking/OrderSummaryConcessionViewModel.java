/*
 * Builds the display text for one concession line of an order summary: a title with quantity, a
 * price formatted for the cinema, and a multi-line details string. update stores the selection,
 * rebuilds the title and the three detail parts (summary, per-seat delivery labels, comment), then
 * sets price and editability and calls notifyChange. The delivery-information and comment flags
 * only filter what getDetails joins, so toggling them re-notifies details without rebuilding
 * anything. Edit requests go to a callback held through a weak reference, so this object does not
 * keep the callback from being garbage collected.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import java.lang.ref.WeakReference;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;

import android.databinding.BaseObservable;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;
import com.google.inject.Inject;
import unnamed.StringUtils;

public class OrderSummaryConcessionViewModel extends BaseObservable implements OrderSummaryConcessionContract.ViewModel {

    private String title;
    private String price;
    private boolean editable = true;
    private boolean showDetails = true;

    // These fields don't require binding, but should trigger updates to details.
    private boolean showDeliveryInformation = true;
    private boolean showComment = true;

    private final StringResources stringResources;
    private final CurrencyDisplayFormatting currencyDisplayFormatting;

    private Selection concessionSelection;
    /**
     * edit dereferences this, so setCallback has to run before edit; once the referent is
     * collected, edit does nothing.
     */
    private WeakReference<OrderSummaryConcessionContract.Callback> callbackRef;

    private String summary;
    private String deliveryInformation;
    private String comment;

    @Inject
    public OrderSummaryConcessionViewModel(
            StringResources stringResources,
            CurrencyDisplayFormatting currencyDisplayFormatting) {

        this.stringResources = stringResources;
        this.currencyDisplayFormatting = currencyDisplayFormatting;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDetails() {

        StringBuilder builder = new StringBuilder();

        if (!StringUtils.isEmpty(summary)) {
            builder.append(summary);
        }

        if (showDeliveryInformation && !StringUtils.isEmpty(deliveryInformation)) {
            if (builder.length() > 0) {
                builder.append('\n');
            }

            builder.append(deliveryInformation);
        }

        if (showComment && !StringUtils.isEmpty(comment)) {
            if (builder.length() > 0) {
                builder.append('\n');
            }

            builder.append(comment);
        }

        return builder.toString();
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public boolean getEditable() {
        return editable;
    }

    @Override
    public boolean getShowDetails() {
        return showDetails;
    }

    @Override
    public void setCallback(OrderSummaryConcessionContract.Callback callback) {

        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void update(String cinemaId, Selection concessionSelection) {

        // Must be stored first, because updateTitle and updateDetails read the field rather than
        // taking a parameter.
        this.concessionSelection = concessionSelection;

        updateTitle();
        updateDetails();

        this.price = currencyDisplayFormatting.formatCurrency(cinemaId, this.concessionSelection.getCostInCents());
        // Editing is offered only when the selection carries an id.
        this.editable = this.concessionSelection.getId() != null;

        // Title, price, editable and the detail parts change without individual notifications, so
        // a single notifyChange refreshes every bound property.
        notifyChange();
    }

    @Override
    public void edit() {

        OrderSummaryConcessionContract.Callback callback = callbackRef.get();

        if (callback != null) {
            callback.showEditConcessionSelection(this.concessionSelection);
        }
    }

    @Override
    public void setShowDetails(boolean showDetails) {

        this.showDetails = showDetails;
        notifyPropertyChanged(BR.showDetails);
    }

    @Override
    public void setShowDeliveryInformation(boolean showDeliveryInformation) {

        this.showDeliveryInformation = showDeliveryInformation;
        // The flag has no bound property of its own; details is notified because getDetails reads
        // it.
        notifyPropertyChanged(BR.details);
    }

    @Override
    public void setShowComment(boolean showComment) {

        this.showComment = showComment;
        notifyPropertyChanged(BR.details);
    }

    private void updateTitle() {

        this.title = stringResources.getString(
                R.string.concession_name_with_quantity,
                this.concessionSelection.getQuantity(),
                this.concessionSelection.getConcession().getDescription());
    }

    private void updateDetails() {

        // The same resource is fetched without format arguments and handed to the selection with a
        // comma separator, and the selection builds its own summary from it.
        String quantityFormat = stringResources.getString(R.string.concession_name_with_quantity);
        this.summary = this.concessionSelection.getSummary(quantityFormat, ", ");

        StringBuilder builder = new StringBuilder();

        final Set<DeliverySeat> deliverySeats = this.concessionSelection.getDeliverySeats();

        // A null set leaves the delivery information empty; otherwise there is one label per seat,
        // newline-separated in the set's iteration order, so two seats give "label1\nlabel2".
        if (deliverySeats != null) {

            for (DeliverySeat deliverySeat : deliverySeats) {

                if (builder.length() > 0) {
                    builder.append("\n");
                }

                builder.append(stringResources.getString(
                        R.string.concession_delivery_label,
                        deliverySeat.RowLabel,
                        deliverySeat.SeatLabelExcludingRow));
            }
        }

        this.deliveryInformation = builder.toString();
        this.comment = this.concessionSelection.getComment();
    }
}
