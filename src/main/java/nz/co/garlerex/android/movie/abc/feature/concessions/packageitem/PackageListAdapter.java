/*
 * Renders a package concession's rows from a PackageListModel and writes the user's choices back
 * into one PackageSelection. setSelection rebuilds the model and seeds the
 * DeliverySeatsController. getSelection copies the controller's seats back before returning the
 * selection, so callers get the seats included. Bound rows route spinner and radio changes to
 * onQuantityChanged, onAlternateItemSelected and onAlternateItemSingleSelected, which update the
 * selection, redraw every row and notify the weakly held Listener. Each row's view type is the
 * ordinal of its Rows value, which onCreateViewHolder maps back to a holder through RowBuilder.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.packageitem;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.VistaAdapter;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.RowBuilder;
import nz.co.garlerex.android.movie.abc.feature.concessions.Rows;
import nz.co.garlerex.android.movie.abc.feature.concessions.delivery.DeliverySeatsController;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.DeliverySeatsHolder;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.Footer;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.Header;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.MultipleSelectionRow;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.OrderCommentHolder;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.SectionHeader;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.SingleSelectionRow;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection;
import nz.co.garlerex.android.movie.abc.feature.signup.SimpleTextWatcher;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.ui.utils.SpinnerUtils;

import unnamed.ExtendedConcessionItem;
import unnamed.AlternateItem;
import unnamed.PackageItem;
import unnamed.VistaViewHolder;

public class PackageListAdapter extends VistaAdapter<Object, VistaViewHolder> {
    private final CurrencyDisplayFormatting currencyFormatter;
    private final OrderState orderState;
    private final Context context;
    private final PackageListModel model = new PackageListModel();
    /**
     * Size of the order timer, zero until addExtraSpaceForDescription is called; the header's
     * description is offset by it.
     */
    private int timerWidth, timerHeight;
    private DeliverySeatsController deliverySeatsController;
    /*package*/ PackageSelection currentSelection;
    /**
     * Set by the owning fragment; used only to format the footer total.
     */
    public String cinemaId;
    /**
     * Weak so the adapter does not keep its listener alive; every notification checks both the
     * reference and its target for null.
     */
    public WeakReference<Listener> listener;

    public PackageListAdapter(Context context,
                              CurrencyDisplayFormatting currencyFormatter,
                              OrderState orderState,
                              StringResources stringResources) {
        super(context, null);
        this.context = context;
        this.currencyFormatter = currencyFormatter;
        this.orderState = orderState;
        // The controller owns the delivery seat choice and is attached to the seats row's view
        // when that holder is created.
        this.deliverySeatsController = new DeliverySeatsController(orderState, stringResources);
    }

    public void setSelection(PackageSelection selection) {
        this.currentSelection = selection;
        // In-seat delivery rows are offered only when the controller reports availability and the
        // order's delivery mode value is not 2; the model additionally requires the item itself to
        // allow in-seat delivery.
        boolean isSeatDeliverable = deliverySeatsController.isAvailable() && orderState.getConcessionDeliveryMode().getValue() != 2;
        // Rebuilds the row list, so callers must refresh the list afterwards.
        model.setItem((ExtendedConcessionItem) selection.getConcession(), isSeatDeliverable);
        deliverySeatsController.setSelectedSeats(selection.getDeliverySeats());
    }

    /**
     * Writes the controller's current seats into the selection, so the returned object reflects
     * what the seats row shows at the time of the call.
     */
    public PackageSelection getSelection() {
        currentSelection.setDeliverySeats(deliverySeatsController.getSelectedSeats());
        return currentSelection;
    }

    public void saveState(Bundle outState) {
        // Goes through getSelection so the saved bundle includes the delivery seats.
        getSelection().saveState(outState);
    }

    public void restoreState(Bundle savedInstanceState) {
        // Loads the saved values into the existing selection, then re-runs setSelection so the
        // rows and the seat controller match the restored values.
        currentSelection.restoreState(savedInstanceState);
        setSelection(currentSelection);
    }

    public void addExtraSpaceForDescription(int width, int height) {
        timerWidth = width;
        timerHeight = height;
        // Only the first row can carry the header, and it is redrawn so offsetDescription uses the
        // new size; the check reads row 0, so it expects the model to hold rows.
        if (model.getItemViewType(0) == Rows.Header) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The Rows ordinal is the view type; onCreateViewHolder turns it back with Rows.values(),
        // so both sides depend on the same enum order.
        return model.getItemViewType(position).ordinal();
    }

    @Override
    public VistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivityContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        VistaViewHolder holder = RowBuilder.newInstance(Rows.values()[viewType], layoutInflater, parent);
        if (holder instanceof DeliverySeatsHolder) {
            // The controller draws its seat picker into this row's view.
            deliverySeatsController.setView(holder.itemView, layoutInflater);
        }
        if (holder instanceof OrderCommentHolder) {
            // The comment is filled and watched once, when the holder is created, and every edit
            // is written straight into the selection.
            TextView commentEditText = (TextView) holder.itemView.findViewById(R.id.concession_option_comment_edit_text);
            commentEditText.setText(currentSelection.getComment());
            commentEditText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    currentSelection.setComment(s.toString());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VistaViewHolder holder, int position) {
        Rows type = model.getItemViewType(position);
        // True when the next row starts a new group; the selection rows receive it as lastItem.
        boolean isLastItem = model.isLastItemInSection(position);

        switch (type) {
            case Header:
                Header header = (Header) holder;
                header.context = context;
                // The header shows the overall package quantity; changes to its spinner go to
                // onQuantityChanged.
                header.drawConcession(currentSelection.getConcession(), currentSelection.getQuantity());
                header.setQuantitySpinnerListener(new ChangeQuantitySpinnerListener(header.quantitySpinner) {
                    @Override
                    public void onChangeQuantity(int newQuantity) {
                        onQuantityChanged(newQuantity);
                    }
                });
                // Both offsets stay zero until the timer size has been measured.
                header.offsetDescription(timerWidth, timerHeight);
                break;

            case SectionHeader:
                SectionHeader sectionHeader = (SectionHeader) holder;
                sectionHeader.context = context;

                PackageItem packageItem = model.getPackageChildItem(position);
                // The section header shows how many alternates are chosen in this group in total.
                int count = currentSelection.getQuantity(packageItem.Id);
                sectionHeader.drawConcession(model.getPackageChildItem(position), count);
                break;

            case SingleSelectionRow:
                SingleSelectionRow radioButtonHolder = (SingleSelectionRow) holder;

                AlternateItem alternateItem = model.getAlternateItem(position);
                packageItem = model.getPackageChildItem(position);
                radioButtonHolder.lastItem = isLastItem;

                // A radio row is checked when its alternate holds any quantity in the group.
                boolean isChecked = currentSelection.getQuantity(packageItem.Id, alternateItem.Id) > 0;
                radioButtonHolder.drawConcession(alternateItem, isChecked);
                radioButtonHolder.setRadioButtonListener(new ChangeRadioButtonListener() {
                    @Override
                    public void onChange() {
                        onAlternateItemSingleSelected(position);
                    }
                });
                break;

            case MultipleSelectionRow:
                MultipleSelectionRow multipleSelectionRow = (MultipleSelectionRow) holder;
                multipleSelectionRow.context = context;

                packageItem = model.getPackageChildItem(position);
                alternateItem = model.getAlternateItem(position);

                multipleSelectionRow.lastItem = isLastItem;

                // We need adjust the max count to include the existing choice too
                int existingChoice = currentSelection.getQuantity(packageItem.Id, alternateItem.Id);
                int availableRemaining = packageItem.Quantity - currentSelection.getQuantity(packageItem.Id);

                // Example: the group allows 3, 2 are chosen and 1 of them is this alternate;
                // availableRemaining is 3 - 2 = 1, so this row may go up to 1 + 1 = 2.
                multipleSelectionRow.maxQuantity = existingChoice + availableRemaining;
                // The spinner is disabled and dimmed only when the group is full and this
                // alternate holds none of it.
                SpinnerUtils.setEnabledAndAlpha(multipleSelectionRow.quantitySpinner, availableRemaining > 0 || existingChoice > 0);
                multipleSelectionRow.drawConcession(alternateItem, existingChoice);

                multipleSelectionRow.setSpinnerListener(new ChangeQuantitySpinnerListener(multipleSelectionRow.quantitySpinner) {
                    @Override
                    public void onChangeQuantity(int newQuantity) {
                        onAlternateItemSelected(position, newQuantity);
                    }
                });
                break;
            // These rows need no binding: the seats row is driven by the controller and the
            // comment row was set up when it was created.
            case DeliverySeats:
            case Comment:
                break;
            case Footer:
                Footer footer = (Footer) holder;
                // Unit price times package quantity in cents, e.g. 1250 cents for 2 packages gives
                // 2500, formatted for the cinema and inserted into the total string.
                int totalCents = currentSelection.getConcession().getPriceInCents() * currentSelection.getQuantity();
                String formatAmount = currencyFormatter.formatCurrency(cinemaId, totalCents);
                String format = context.getString(R.string.total1);
                footer.totalsText.setText(String.format(format, formatAmount));
                break;
            default:
                // Any Rows value not handled above is rejected.
                throw new IllegalStateException("cannot resolve type: " + type);
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public void populateAdapterFromDataProvider() {

    }

    /*package*/ final void onAlternateItemSingleSelected(int position) {
        PackageItem packageItem = model.getPackageChildItem(position);
        AlternateItem alternateItem = model.getAlternateItem(position);

        // If the item is already selected, do nothing
        if (currentSelection.getQuantity(packageItem.Id, alternateItem.Id) <= 0) {
            currentSelection.singleSelect(packageItem.Id, alternateItem.Id);
            // Every row is redrawn from the updated selection.
            notifyDataSetChanged();
            if (listener != null && listener.get() != null) {
                listener.get().onSelectionChanged(new SelectionChangedEvent(this));
            }
        }
    }

    /*package*/ final void onAlternateItemSelected(int position, int newQuantity) {
        PackageItem packageItem = model.getPackageChildItem(position);
        AlternateItem alternateItem = model.getAlternateItem(position);

        int existingQuantity = currentSelection.getQuantity(packageItem.Id, alternateItem.Id);

        // Only a value that differs from the stored one is applied.
        if (existingQuantity != newQuantity) {
            // Sanity check against maximum allowed
            int totalForGroup = currentSelection.getQuantity(packageItem.Id);
            int maxAllowed = packageItem.Quantity;
            int newTotal = (totalForGroup - existingQuantity) + newQuantity;

            // Worked example: the group allows 3, holds 3 with 1 on this alternate, and the user
            // picks 3; newTotal is (3 - 1) + 3 = 5, delta is 2, so 3 - 2 = 1 is stored and a toast
            // states the allowed count.
            int delta = newTotal - maxAllowed;
            if (delta > 0) {
                currentSelection.setQuantity(packageItem.Id, alternateItem.Id, newQuantity - delta);
                String format = context.getString(R.string.number_of_items_allowed);
                CharSequence message = String.format(format, packageItem.Quantity);
                Toast.makeText(getActivityContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                currentSelection.setQuantity(packageItem.Id, alternateItem.Id, newQuantity);
            }

            // A change here alters the remaining count for every row of the group and the section
            // header's total, so all rows are redrawn.
            notifyDataSetChanged();

            if (listener != null && listener.get() != null) {
                listener.get().onSelectionChanged(new SelectionChangedEvent(this));
            }
        }
    }

    /*package*/ final void onQuantityChanged(int newQuantity) {
        // Unchanged values are ignored; otherwise the package quantity is set, all rows are
        // redrawn (the footer total depends on it) and the listener is told.
        if (currentSelection.getQuantity() != newQuantity) {
            currentSelection.setQuantity(newQuantity);
            notifyDataSetChanged();

            if (listener != null && listener.get() != null) {
                listener.get().onQuantityChanged(new QuantityChangedEvent(this));
            }
        }
    }

    public interface Listener {
        void onSelectionChanged(SelectionChangedEvent event);

        void onQuantityChanged(QuantityChangedEvent event);
    }

    /**
     * Carries the adapter that raised the event; PackageComponent uses the event only as a signal
     * to re-check its button.
     */
    public static class QuantityChangedEvent {
        private final PackageListAdapter adapter;

        public QuantityChangedEvent(PackageListAdapter adapter) {
            this.adapter = adapter;
        }
    }

    public static class SelectionChangedEvent {
        private final PackageListAdapter adapter;

        public SelectionChangedEvent(PackageListAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
