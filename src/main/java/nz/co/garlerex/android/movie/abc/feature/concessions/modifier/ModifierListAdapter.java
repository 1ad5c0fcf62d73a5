/*
 * Drives the modifier pop-up list for one ModifierSelection. setSelection flattens the item into
 * (row kind, data) pairs; getItemViewType turns each kind into its ordinal, onCreateViewHolder
 * builds holders through RowBuilder, and onBindViewHolder draws each row from currentSelection.
 * Row widgets edit currentSelection in place, after which the whole list is redrawn and the weakly
 * held Listener is told. Delivery seats live in a DeliverySeatsController and are copied into the
 * selection whenever getSelection reads it. setSelection must come before binding or saving state,
 * since both read currentSelection.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.modifier;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.VistaAdapter;
import nz.co.garlerex.android.movie.abc.comparators.IComparatorFactory;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.RowBuilder;
import nz.co.garlerex.android.movie.abc.feature.concessions.Rows;
import nz.co.garlerex.android.movie.abc.feature.concessions.delivery.DeliverySeatsController;
import nz.co.garlerex.android.movie.abc.feature.concessions.packageitem.ChangeQuantitySpinnerListener;
import nz.co.garlerex.android.movie.abc.feature.concessions.packageitem.ChangeRadioButtonListener;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.DeliverySeatsHolder;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.Footer;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.Header;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.MultipleSelectionRow;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.OrderCommentHolder;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.SectionHeader;
import nz.co.garlerex.android.movie.abc.feature.concessions.rows.SingleSelectionRow;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection;
import nz.co.garlerex.android.movie.abc.feature.signup.SimpleTextWatcher;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.ui.utils.SpinnerUtils;

import unnamed.ExtendedConcessionItem;
import unnamed.Modifier;
import unnamed.ModifierGroup;
import unnamed.VistaViewHolder;

/**
 * Rows for one modifier selection: header with the line quantity, one section per modifier group
 * with its modifiers (radio buttons when the group allows one, quantity spinners otherwise),
 * optional delivery seats and comment, and the line's total.
 */
public class ModifierListAdapter extends VistaAdapter<Object, VistaViewHolder> {
    private final Context context;
    private final CurrencyDisplayFormatting currencyFormatter;
    private final OrderState orderState;
    private final DeliverySeatsController deliverySeatsController;
    /**
     * One entry per adapter position. first is the row kind, used for the view type; second is the
     * data the row draws: the item, a ModifierGroup or a Modifier.
     */
    private final List<Pair<Rows, Object>> rows = new ArrayList<>();
    /**
     * Edited in place by the row listeners, so every change is visible to whoever holds this same
     * object.
     */
    private ModifierSelection currentSelection;
    /**
     * Space the header leaves free for the timer, applied through Header.offsetDescription each
     * time the header is bound.
     */
    private int timerWidth, timerHeight;
    /**
     * Passed to the currency formatter for the footer total and to each quantity row, so it should
     * be set before rows are bound.
     */
    public String cinemaId;
    /**
     * Held weakly so the adapter does not keep the listener alive. Events are dropped while it is
     * null or its target has been collected.
     */
    public WeakReference<Listener> listener;

    public ModifierListAdapter(Context context, CurrencyDisplayFormatting currencyFormatter, OrderState orderState,
                               IComparatorFactory comparatorFactory, StringResources stringResources) {
        super(context, null);
        this.context = context;
        this.currencyFormatter = currencyFormatter;
        this.orderState = orderState;
        this.deliverySeatsController = new DeliverySeatsController(orderState, stringResources);
    }

    /**
     * Rebuilds the rows but does not notify the list itself. For example, an item with one group
     * of three modifiers whose maximum is 1, with delivery allowed, gives 8 rows: Header,
     * SectionHeader, 3 SingleSelectionRow, DeliverySeats, Comment, Footer.
     */
    public void setSelection(ModifierSelection selection) {
        currentSelection = selection;
        // The concession must be an ExtendedConcessionItem, or this cast throws
        // ClassCastException.
        ExtendedConcessionItem item = (ExtendedConcessionItem) selection.getConcession();
        rows.clear();
        rows.add(new Pair<Rows, Object>(Rows.Header, item));
        if (item.ModifierGroups != null) {
            for (ModifierGroup group : item.ModifierGroups) {
                rows.add(new Pair<Rows, Object>(Rows.SectionHeader, group));
                // The control is chosen per group. A maximum of exactly 1 gives radio buttons; no
                // maximum, or any other maximum, gives quantity spinners.
                Rows rowType = isSingleChoice(group) ? Rows.SingleSelectionRow : Rows.MultipleSelectionRow;
                for (Modifier modifier : group.Modifiers) {
                    rows.add(new Pair<Rows, Object>(rowType, modifier));
                }
            }
        }
        // Seat and comment rows are added together, and only when the controller is available, the
        // order's delivery mode is not 2 (pickup), and the item allows in-seat delivery.
        if (deliverySeatsController.isAvailable() && orderState.getConcessionDeliveryMode().getValue() != 2
                && item.isAvailableForInSeatDelivery()) {
            rows.add(new Pair<Rows, Object>(Rows.DeliverySeats, item));
            rows.add(new Pair<Rows, Object>(Rows.Comment, item));
        }
        rows.add(new Pair<Rows, Object>(Rows.Footer, item));
        // Seeds the controller with the seats already on the selection; getSelection copies the
        // controller's seats back.
        deliverySeatsController.setSelectedSeats(selection.getDeliverySeats());
    }

    /**
     * The seats picked in the delivery row are copied into the selection each time it is read.
     */
    public ModifierSelection getSelection() {
        currentSelection.setDeliverySeats(deliverySeatsController.getSelectedSeats());
        return currentSelection;
    }

    public void saveState(Bundle outState) {
        // Goes through getSelection, so seats picked in the seat row are saved with the rest of
        // the selection.
        getSelection().saveState(outState);
    }

    public void restoreState(Bundle savedInstanceState) {
        // Requires an earlier setSelection. Running setSelection again rebuilds the rows and
        // re-seeds the controller with the restored seats before the full redraw.
        currentSelection.restoreState(savedInstanceState);
        setSelection(currentSelection);
        notifyDataSetChanged();
    }

    /**
     * Only the header uses these sizes, so only position 0 is redrawn, and only once rows exist.
     */
    public void addExtraSpaceForDescription(int width, int height) {
        timerWidth = width;
        timerHeight = height;
        if (!rows.isEmpty() && rows.get(0).first == Rows.Header) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder turns this ordinal back into a Rows constant with Rows.values(), so
        // the two stay in step.
        return rows.get(position).first.ordinal();
    }

    @Override
    public void populateAdapterFromDataProvider() {
    }

    @Override
    public VistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getActivityContext());
        VistaViewHolder holder = RowBuilder.newInstance(Rows.values()[viewType], inflater, parent);
        // The controller is handed the seat row's view when the holder is created, and it keeps
        // the most recently created one.
        if (holder instanceof DeliverySeatsHolder) {
            deliverySeatsController.setView(holder.itemView, inflater);
        }
        if (holder instanceof OrderCommentHolder) {
            // The comment field is filled only here, since onBindViewHolder has no Comment case. A
            // full redraw therefore does not overwrite typed text, and each edit is written
            // straight back to the selection.
            TextView comment = (TextView) holder.itemView.findViewById(R.id.concession_option_comment_edit_text);
            comment.setText(currentSelection.getComment());
            comment.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    currentSelection.setComment(s.toString());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VistaViewHolder holder, final int position) {
        Object item = rows.get(position).second;
        switch (rows.get(position).first) {
            case Header:
                Header header = (Header) holder;
                header.context = context;
                header.drawConcession(currentSelection.getConcession(), currentSelection.getQuantity());
                // The listener is replaced on every bind. onQuantityChanged ignores a quantity
                // equal to the current one, so a spinner re-reporting the drawn position causes no
                // redraw.
                header.setQuantitySpinnerListener(new ChangeQuantitySpinnerListener(header.quantitySpinner) {
                    @Override
                    public void onChangeQuantity(int newQuantity) {
                        onQuantityChanged(newQuantity);
                    }
                });
                header.offsetDescription(timerWidth, timerHeight);
                break;
            case SectionHeader:
                SectionHeader sectionHeader = (SectionHeader) holder;
                ModifierGroup group = (ModifierGroup) item;
                sectionHeader.context = context;
                // The limit text appears only when the group has a maximum; otherwise draw gets
                // null.
                sectionHeader.draw(group.Description, group.MaximumQuantity == null ? null
                        : context.getString(R.string.concession_modifier_group_limit, group.MaximumQuantity));
                break;
            case SingleSelectionRow:
                SingleSelectionRow radioRow = (SingleSelectionRow) holder;
                final ModifierGroup radioGroup = getGroup(position);
                final Modifier choice = (Modifier) item;
                radioRow.lastItem = isLastInGroup(position);
                // A radio is checked when its modifier's quantity in the group is above 0.
                radioRow.draw(choice.Description, currentSelection.getQuantity(radioGroup.Id, choice.Id) > 0);
                radioRow.setRadioButtonListener(new ChangeRadioButtonListener() {
                    @Override
                    public void onChange() {
                        currentSelection.singleSelectModifier(radioGroup.Id, choice.Id);
                        // Redraws every row, so the other radios in the group show what the
                        // selection now holds.
                        onSelectionChanged();
                    }
                });
                break;
            case MultipleSelectionRow:
                MultipleSelectionRow quantityRow = (MultipleSelectionRow) holder;
                final ModifierGroup quantityGroup = getGroup(position);
                final Modifier modifier = (Modifier) item;
                int existing = currentSelection.getQuantity(quantityGroup.Id, modifier.Id);
                quantityRow.context = context;
                quantityRow.cinemaId = cinemaId;
                quantityRow.lastItem = isLastInGroup(position);
                if (quantityGroup.MaximumQuantity != null) {
                    // Limits this spinner to what it holds plus what the group has left. For
                    // example, with a maximum of 3, a group total of 2 and this modifier at 1:
                    // remaining is 1, so the spinner allows up to 2. The spinner is disabled only
                    // when the group is full and this modifier has none.
                    int remaining = quantityGroup.MaximumQuantity - currentSelection.getQuantity(quantityGroup.Id);
                    quantityRow.maxQuantity = existing + remaining;
                    SpinnerUtils.setEnabledAndAlpha(quantityRow.quantitySpinner, remaining > 0 || existing > 0);
                }
                // The price is shown only for modifiers that cost something.
                quantityRow.setShowPrice(modifier.PriceInCents > 0).draw(modifier.Description, modifier.PriceInCents, existing);
                quantityRow.setSpinnerListener(new ChangeQuantitySpinnerListener(quantityRow.quantitySpinner) {
                    @Override
                    public void onChangeQuantity(int newQuantity) {
                        // Only a real change is stored. Since onSelectionChanged rebinds every
                        // row, this check stops a spinner that reports its drawn position from
                        // starting another redraw.
                        if (newQuantity != currentSelection.getQuantity(quantityGroup.Id, modifier.Id)) {
                            currentSelection.setQuantity(quantityGroup.Id, modifier.Id, newQuantity);
                            onSelectionChanged();
                        }
                    }
                });
                break;
            case Footer:
                // The line's cost from the selection, formatted for cinemaId and placed into the
                // total string.
                String total = currencyFormatter.formatCurrency(cinemaId, currentSelection.getCostInCents());
                ((Footer) holder).totalsText.setText(String.format(context.getString(R.string.total1), total));
                break;
            // DeliverySeats and Comment rows are wired once, in onCreateViewHolder, so binding
            // them does nothing.
            default:
                break;
        }
    }

    private static boolean isSingleChoice(ModifierGroup group) {
        // The null check comes first because comparing the Integer with 1 unboxes it. null and 2
        // give false; 1 gives true.
        return group.MaximumQuantity != null && group.MaximumQuantity == 1;
    }

    /**
     * The group of a modifier row: the nearest section above it.
     */
    private ModifierGroup getGroup(int position) {
        // Every modifier row follows its group's SectionHeader, whose data is the ModifierGroup,
        // so walking upwards stops there.
        while (!(rows.get(position).second instanceof ModifierGroup)) {
            position--;
        }
        return (ModifierGroup) rows.get(position).second;
    }

    private boolean isLastInGroup(int position) {
        // A row is last when the list ends or the next row's data is not a Modifier, such as the
        // next section header, the seat row or the footer.
        return position + 1 >= rows.size() || !(rows.get(position + 1).second instanceof Modifier);
    }

    private void onSelectionChanged() {
        // A full redraw, because one change can alter the group limits, the radio checks and the
        // footer total on other rows.
        notifyDataSetChanged();
        if (listener != null && listener.get() != null) {
            listener.get().onSelectionChanged(new SelectionChangedEvent(this));
        }
    }

    private void onQuantityChanged(int newQuantity) {
        // Equal quantities are ignored, so the header spinner re-reporting its current position
        // does nothing.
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
     * Both event types carry the adapter that raised them.
     */
    public static class QuantityChangedEvent {
        private final ModifierListAdapter adapter;

        public QuantityChangedEvent(ModifierListAdapter adapter) {
            this.adapter = adapter;
        }
    }

    public static class SelectionChangedEvent {
        private final ModifierListAdapter adapter;

        public SelectionChangedEvent(ModifierListAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
