/*
 * Shows one concession item for adding or editing, with a quantity spinner, the item description,
 * an optional comment, in-seat delivery seats and a running total. onCreateView binds the views.
 * onActivityCreated then loads the item and picks or creates the NormalSelection that every later
 * draw, listener and commit reads and changes. On resume a footer is shown through
 * footerActivityManager; its button writes the selection into SelectedConcessions, posts a
 * ConcessionPopupDidFinishEvent on the bus and finishes the activity. An order countdown timer
 * starts each time the footer content is built and is cancelled on pause.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.normal;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.data.ConcessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionEditRequest;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupDidFinishEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.Utils;
import nz.co.garlerex.android.movie.abc.feature.concessions.delivery.DeliverySeatsController;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.NormalSelection;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager;
import nz.co.garlerex.android.movie.abc.feature.signup.SimpleTextWatcher;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaBusFragment;
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper;
import nz.co.garlerex.android.movie.abc.ui.utils.TextViewUtils;
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout;

import unnamed.ConcessionItem;
import com.google.inject.Inject;
import unnamed.Logger;

public class NormalComponent extends VistaBusFragment implements IFooter, StatefulProgressButton {
    /**
     * Bundle key under which the ConcessionEditRequest travels: NormalFragment stores it and
     * onActivityCreated reads it back, so both sides must use this constant.
     */
    public static final String EDIT_PARAMETERS_KEY = "editParameters";

    @Inject
    StringResources stringResources;
    @Inject
    IFooterActivityManager footerActivityManager;
    @Inject
    PaymentSettings paymentSettings;
    @Inject
    ConcessionData concessionData;
    @Inject
    OrderState orderState;
    @Inject
    SelectedConcessions selectedConcessions;
    @Inject
    CurrencyDisplayFormatting currencyDisplayFormatting;
    @Inject
    BusInterface bus;

    Spinner spinner;
    private TextView descriptionText;
    private View descriptionHolder;
    private TextView titleText;
    private EditText commentView;
    private View deliverySeatsView;
    private TextView totalText;
    private ViewGroup footer;
    private Button nextButton;
    private OrderTimerViewHelper orderTimerHelper;
    private ConcessionEditRequest editParameters;
    private OrderTimeout orderTimeout;
    private DeliverySeatsController deliverySeatsController;
    /**
     * The selection being shown and edited; it stays null until onActivityCreated, so the draw
     * methods and the listeners depend on that having run first.
     */
    NormalSelection currentSelection;

    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

            // Spinner positions are quantities, position 0 meaning none. The check stops a loop:
            // drawQuantity replaces the adapter and reselects, which can call back here with a
            // position that already equals the quantity.
            if (currentSelection.getQuantity() != position) {
                currentSelection.setQuantity(spinner.getSelectedItemPosition());
                drawQuantity();
                drawTotal();
                drawNextEnabled();
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {

        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_concessions_normal, container, false);
        spinner = (Spinner) view.findViewById(R.id.concessionsNormalSpinner);
        descriptionText = (TextView) view.findViewById(R.id.descriptionText);
        descriptionHolder = view.findViewById(R.id.descriptionHolder);
        titleText = (TextView) view.findViewById(R.id.titleText);
        commentView = (EditText) view.findViewById(R.id.commentField);
        // Copies every edit into the selection, so saving and committing see the text typed so
        // far.
        commentView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                currentSelection.setComment(s.toString());
            }
        });
        deliverySeatsView = view.findViewById(R.id.i_concessions_normal_delivery_seats);
        // The layout's own next button is hidden; the button created in getFooterContent is the
        // one that commits.
        view.findViewById(R.id.concessions_normal_next_button).setVisibility(View.GONE);
        totalText = (TextView) view.findViewById(R.id.totalLabel);
        orderTimerHelper = new OrderTimerViewHelper(view, true);
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Seats live in the controller and the comment in the text field, so both are copied into
        // the selection first, or the saved bundle would miss them.
        currentSelection.setDeliverySeats(deliverySeatsController.getSelectedSeats());
        currentSelection.setComment(commentView.getText().toString());
        currentSelection.saveState(outState);
    }

    private void applyInstanceState(final Bundle savedInstanceState) {
        // Restores the selection first, then pushes the restored seats and comment back into their
        // widgets.
        currentSelection.restoreState(savedInstanceState);
        deliverySeatsController.setSelectedSeats(currentSelection.getDeliverySeats());
        commentView.setText(currentSelection.getComment());
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deliverySeatsController = new DeliverySeatsController(orderState, stringResources);

        String[] quantities = getResources().getStringArray(R.array.quantities);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.i_spinner_multiline, quantities);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(mOnItemSelectedListener);
        editParameters = (ConcessionEditRequest) getArguments().getSerializable(EDIT_PARAMETERS_KEY);
        ConcessionItem item;
        try {
            // A missing item cannot be recovered from here: the message is logged and rethrown as
            // an IllegalStateException.
            item = concessionData.getConcessionItemById(orderState.getCinemaId().getValue(), editParameters
                    .getItemId());
        } catch (NoDataAvailableException e) {
            Logger.debug(e.getMessage());
            throw new IllegalStateException(e.getMessage());
        }
        // When editing, the existing selection is looked up by its id. With no id, or a lookup
        // that returns null, a new selection for the item starts at quantity 1.
        if (editParameters.getSelectionId() != null) {
            currentSelection = (NormalSelection) selectedConcessions.getSelection(editParameters.getSelectionId());
        }
        if (currentSelection == null) {
            currentSelection = new NormalSelection(item, 1);
        }
        TextViewUtils.setTextAndVisibility(descriptionText, item.getExtendedDescription());
        titleText.setText(R.string.concessions_normal_title);
        // Saved state, when present, replaces the values of the selection chosen above.
        if (savedInstanceState != null) {
            applyInstanceState(savedInstanceState);
        }

        // The comment field and seat picker appear only when the controller reports delivery as
        // available, the item allows in-seat delivery and the delivery mode value is not 2.
        // Otherwise both are hidden.
        if (deliverySeatsController.isAvailable() && item.isAvailableForInSeatDelivery() && orderState.getConcessionDeliveryMode().getValue() != 2) {
            String comment = currentSelection.getComment();
            commentView.setText(comment);
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            deliverySeatsController.setView(deliverySeatsView, inflater);
            deliverySeatsController.setSelectedSeatsForSelection(currentSelection);
        }
        else {
            deliverySeatsView.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
        }
        // drawQuantity swaps the quantities adapter set above for one sized to the selection. The
        // next button does not exist yet, so its enabled state is set later, in getFooterContent.
        drawQuantity();
        drawTotal();
    }

    /**
     * Called with the order timer's measured size: the right padding equals the timer's width and
     * the minimum height equals its height, so the description keeps room for the timer.
     */
    public void offsetDescription(final int offset, final int minimumHeight) {
        descriptionHolder.setMinimumHeight(minimumHeight);
        descriptionHolder.setPadding(0, 0, offset, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        footerActivityManager.displayFooter(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The footer is cleared and the timer stopped here. onResume shows the footer again, and
        // getFooterContent then starts a new timer.
        removeFooter();
        OrderTimeout.cancelTimer(orderTimeout);
    }

    @Override
    public Button getButton() {
        return nextButton;
    }

    @Override
    public ProgressBar getProgressBar() {
        // Looked up in the fragment's own view on every call rather than kept in a field.
        return (ProgressBar) getView().findViewById(R.id.next_button_progress_bar);
    }

    final void drawQuantity() {
        // Offer at least five quantities, more if the current selection exceeds that
        int count = currentSelection.getQuantity() >= 5 ? currentSelection.getQuantity() : 5;
        final ArrayAdapter<CharSequence> qtyAdapter = Utils.getArrayAdapter(Utils.getArray(count, getContext()), getContext());
        spinner.setAdapter(qtyAdapter);
        spinner.setSelection(currentSelection.getQuantity());
    }

    final void drawNextEnabled() {
        // In add mode a quantity of 0 disables the button; when editing, the button stays enabled
        // at any quantity, including 0.
        final boolean enabled = !editParameters.isAddMode() || currentSelection.getQuantity() != 0;
        nextButton.setEnabled(enabled);
    }

    final void drawTotal() {
        // The selection's cost in cents is formatted for the order's cinema and placed into the
        // totalPrice string.
        final int total = currentSelection.getCostInCents();
        final String totalText = currencyDisplayFormatting.formatCurrency(orderState.getCinemaId().getValue(), total);
        this.totalText.setText(getActivity().getString(R.string.totalPrice, totalText));
    }

    final void commit() {
        // The snapshot of SelectedConcessions is cloned before updateSelection below, so the event
        // carries the state from before this change.
        final ConcessionPopupDidFinishEvent event = new ConcessionPopupDidFinishEvent()
                .previous(selectedConcessions.clone(), editParameters.isShowSnackbar());
        // The comment is stored only when the order already has seats for delivery and the item is
        // deliverable. Seats are stored only when the controller is available and the item is
        // deliverable.
        if (!orderState.getSelectedSeats().getValue().getSeatsForDelivery().isEmpty() && currentSelection.getConcession().isAvailableForInSeatDelivery()) {
            currentSelection.setComment(commentView.getText().toString());
        }
        if (deliverySeatsController.isAvailable() && currentSelection.getConcession().isAvailableForInSeatDelivery()) {
            currentSelection.setDeliverySeats(deliverySeatsController.getSelectedSeats());
        }
        selectedConcessions.updateSelection(currentSelection);
        bus.post(event);
    }

    @Override
    public View getFooterContent(final LayoutInflater inflater) {
        View footerView = inflater.inflate(R.layout.i_continue_button, null);
        nextButton = (Button) footerView.findViewById(R.id.next_button);
        // A new button is created each time the footer content is requested, so nextButton always
        // refers to the latest footer. It reads Add in add mode and Done otherwise.
        nextButton.setText(editParameters.isAddMode() ? R.string.add : R.string.done);
        drawNextEnabled();
        orderTimeout = OrderTimeout.startTimer(getFragmentManager(), orderState, paymentSettings, orderTimerHelper.getTimerTextView(), getContext(), false);
        orderTimerHelper.refreshState(orderTimeout);
        // Once the timer view has been measured, its size is passed to offsetDescription.
        orderTimerHelper.getSize(new OrderTimerViewHelper.OnTimerSizeMeasuredListener() {
            @Override
            public void onTimerSizeMeasured(final int width, final int height) {
                offsetDescription(width, height);
            }
        });
        return footerView;
    }

    @Override
    public void onCreateFooter(final ViewGroup footer) {
        this.footer = footer;
        // nextButton must already have been created by getFooterContent. A click commits the
        // selection, then finishes the host activity.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                commit();
                getActivity().finish();
            }
        });
    }

    private void removeFooter() {
        // footer stays null until onCreateFooter has run, so a pause before that has nothing to
        // clear.
        if (footer != null) {
            footer.removeAllViews();
        }
    }
}
