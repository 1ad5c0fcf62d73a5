/*
 * Presents one parent concession's alternate items in a RecyclerView as a header row, one quantity
 * row per alternate item, optional delivery-seat and comment rows, and a footer with the running
 * total. AlternateItemsModel owns the row order and the quantities, DeliverySeatsController owns
 * the chosen seats, and the ParentSelection holds the comment. setSelection must run before any
 * row is created or bound, because both steps read currentSelection and the model's rows. A
 * spinner change goes through onAlternateItemSelected, which writes the new count into the model,
 * rebinds every row and tells the weakly held Listener.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.alternateitem;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.VistaAdapter;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemWithQuantity;
import nz.co.garlerex.android.movie.abc.feature.concessions.RowBuilder;
import nz.co.garlerex.android.movie.abc.feature.concessions.Rows;
import nz.co.garlerex.android.movie.abc.feature.concessions.delivery.DeliverySeatsController;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.DeliverySeatsHolder;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.Footer;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.Header;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.MultipleSelectionRow;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.OrderCommentHolder;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;

import unnamed.AlternateItem;
import unnamed.ExtendedConcessionItem;
import com.google.inject.Inject;
import unnamed.VistaViewHolder;

public class AlternateItemsAdapter extends VistaAdapter<ConcessionItemWithQuantity, VistaViewHolder> {

    private final Context context;
    private final AlternateItemsModel model = new AlternateItemsModel();
    private final OrderState orderState;

    @Inject
    CurrencyDisplayFormatting currencyDisplayFormatting;

    @Inject
    StringResources stringResources;

    /**
     * The selection being edited; getSelection copies the seats back into it, and the comment
     * watcher writes into it directly.
     */
    ParentSelection currentSelection;
    public boolean showPrice;
    /**
     * Timer size reported through addExtraSpaceForDescription; both values stay 0 until then, so
     * the header is first drawn with no offset.
     */
    private int timerWidth;
    private int timerHeight;
    /**
     * Held weakly so the adapter does not keep its subscriber alive; onAlternateItemSelected
     * checks both the reference and its target for null.
     */
    public WeakReference<AlternateItemsAdapter.Listener> listener;
    private DeliverySeatsController deliverySeatsController;

    public AlternateItemsAdapter(Context context, OrderState orderState) {
        super(context, null);
        this.context = context;
        this.orderState = orderState;
        this.deliverySeatsController = new DeliverySeatsController(orderState, stringResources);
    }

    public boolean anySelected() {
        return model.anySelected();
    }

    public void setSelection(ParentSelection selection) {
        currentSelection = selection;
        // Delivery rows are requested only when the seat controller reports availability and the
        // delivery mode value is anything but 2; the model also checks the item itself.
        model.setItem((ExtendedConcessionItem) currentSelection.getConcession(),
                deliverySeatsController.isAvailable() && orderState.getConcessionDeliveryMode().getValue() != 2);
        // The model keeps this map itself rather than a copy, so later setCount calls write into
        // whatever map the selection returned.
        model.setSelections(currentSelection.getSelectionMap());
        deliverySeatsController.setSelectedSeats(currentSelection.getDeliverySeats());
    }

    public ParentSelection getSelection() {
        // Seats live in the controller while editing, so they are copied back here; saveState and
        // anyone committing the selection then see the current seats.
        currentSelection.setDeliverySeats(deliverySeatsController.getSelectedSeats());
        return currentSelection;
    }

    public int getQuantity(String itemId) {
        return model.getQuantity(itemId);
    }

    public void saveState(Bundle outState) {
        getSelection().saveState(outState);
    }

    /**
     * Reads through getSelection so the seats are synced first, overlays the bundle, then calls
     * setSelection again to rebuild the model and seat controller from the restored data.
     * currentSelection must already be set.
     */
    public void restoreState(Bundle savedInstanceState) {
        ParentSelection selection = getSelection();
        selection.restoreState(savedInstanceState);
        setSelection(selection);
    }

    @Override
    public void populateAdapterFromDataProvider() {
        // nop
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row enum's ordinal serves as the view type, and onCreateViewHolder turns it back
        // into a Rows value.
        return model.getItemViewType(position).ordinal();
    }

    /**
     * Called once the order timer has been measured; only the header uses these values, so only
     * row 0 is rebound. The model must already have rows, because row 0 is read here.
     */
    public void addExtraSpaceForDescription(int width, int height) {
        timerWidth = width;
        timerHeight = height;

        if (model.getItemViewType(0) == Rows.Header) {
            notifyItemChanged(0);
        }
    }

    @Override
    public VistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(getActivityContext());
        VistaViewHolder holder = RowBuilder.newInstance(Rows.values()[viewType], inflater, parent);

        if (holder instanceof DeliverySeatsHolder) {
            // The seat controller takes over this row's view and draws the seat picker into it.
            deliverySeatsController.setView(holder.itemView, inflater);
        }

        if (holder instanceof OrderCommentHolder) {
            TextView comment = (TextView) holder.itemView.findViewById(R.id.concession_option_comment_edit_text);
            // The text is set before the watcher is attached, so loading the saved comment does
            // not pass through afterTextChanged.
            comment.setText(currentSelection.getComment());

            comment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit is written straight into the selection, so the comment needs no
                    // separate save step.
                    currentSelection.setComment(s.toString());
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(VistaViewHolder holder, int position) {
        Rows rowType = model.getItemViewType(position);

        switch (rowType) {
            case Header:
                Header headerHolder = (Header) holder;
                headerHolder.drawTitleOptions(context, currentSelection.getConcession());
                // Applies the size stored by addExtraSpaceForDescription; it is 0 by 0 until that
                // method has been called.
                headerHolder.offsetDescription(timerWidth, timerHeight);
                break;

            case MultipleSelectionRow:
                MultipleSelectionRow selectionRow = (MultipleSelectionRow) holder;
                selectionRow.context = context;
                selectionRow.cinemaId = orderState.getCinemaId().getValue();

                AlternateItem item = model.getAlternateItem(position);
                // An item with no entry in the map counts as 0.
                final int quantity = model.getCount(item.Id);

                // only counts above 5 raise the row's maximum quantity
                if (quantity > 5) {
                    // Below that the row has the normal maximum of 5; above it the maximum grows
                    // so the current count stays selectable.
                    selectionRow.maxQuantity = quantity;
                } else {
                    selectionRow.maxQuantity = 5;
                }
                selectionRow.setShowPrice(showPrice)
                        .drawConcession(item, quantity);

                // A new listener is set on each bind and captures this row's position; the spinner
                // index it reports is used directly as the new quantity.
                selectionRow.setSpinnerListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View view, int i, long id) {
                        onAlternateItemSelected(position, i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                        // nop
                    }
                });

                break;
            case Footer:
                Footer footer = (Footer) holder;

                // Sums price in cents times count over all alternate items and formats the result
                // for the current cinema; for example, 2 at 450 plus 1 at 300 gives 1200.
                int ordersCost = model.getTotalCosts();
                String formattedCost = currencyDisplayFormatting.formatCurrency(orderState.getCinemaId().getValue(), ordersCost);

                footer.totalsText.setText(getActivityContext().getString(R.string.all_text_totals, formattedCost));
        }
    }

    /**
     * Only a value that differs from the stored count is applied, so re-reporting the current
     * quantity causes no refresh and no event. Otherwise the count is stored, every row is rebound
     * so the footer total follows, and the listener is told.
     */
    final void onAlternateItemSelected(int position, int selectedValue) {
        AlternateItem item = model.getAlternateItem(position);

        if (selectedValue != model.getCount(item.Id)) {
            model.setCount(item.Id, selectedValue);
            notifyDataSetChanged();

            if (this.listener != null) {
                AlternateItemsAdapter.Listener listener = this.listener.get();
                if (listener != null)
                    listener.onSelectionChanged(new AlternateItemsAdapter.SelectionChangedEvent(this));
            }
        }
    }

    public interface Listener {
        void onSelectionChanged(SelectionChangedEvent event);
    }

    /**
     * Carries only the adapter that raised the change.
     */
    public static class SelectionChangedEvent {
        private final AlternateItemsAdapter adapter;

        public SelectionChangedEvent(AlternateItemsAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
