/*
 * Lets the user configure a package concession inside a ConcessionPopupActivity and stores the
 * result in the shared SelectedConcessions. onCreateView builds the RecyclerView with a
 * PackageListAdapter. onActivityCreated then reads the ConcessionEditRequest from the arguments,
 * loads the item and any existing selection, hands the selection to the adapter, and finally
 * reapplies saved state on top. onResume gives this fragment to the footer manager as the footer
 * whose content holds the next button and starts the order timer, and onPause removes the footer
 * views and cancels that timer. Adapter callbacks keep the button enabled only while the selection
 * validates, and a click commits the selection, posts a ConcessionPopupDidFinishEvent on the bus
 * and closes the activity.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.packageitem;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.data.ConcessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionEditRequest;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupDidFinishEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionUtils;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.SwipeToDismissListener;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaBusFragment;
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper;
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout;

import com.google.inject.Inject;
import unnamed.ExtendedConcessionItem;

public class PackageComponent extends VistaBusFragment implements PackageListAdapter.Listener, IFooter, StatefulProgressButton {
    /**
     * Argument key under which PackageFragment.newInstance stores the ConcessionEditRequest;
     * onActivityCreated reads it back from the same arguments.
     */
    public static final String EDIT_PARAMETERS_KEY = "editParameters";
    @Inject
    BusInterface bus;
    @Inject
    IFooterActivityManager footerActivityManager;
    @Inject
    OrderState orderState;
    @Inject
    PaymentSettings paymentSettings;
    @Inject
    ConcessionData concessionData;
    @Inject
    SelectedConcessions selectedConcessions;
    @Inject
    CurrencyDisplayFormatting currencyFormatter;
    @Inject
    StringResources stringResources;
    private Button nextButton;
    private LinearLayoutManager layoutManager;
    PackageListAdapter adapter;
    private ExtendedConcessionItem item;
    private PackageSelection currentSelection;
    private OrderTimerViewHelper orderTimerHelper;
    private OrderTimeout orderTimeout;
    private ViewGroup footer;
    private ConcessionEditRequest editParameters;
    public View.OnClickListener onNextClickListener;

    // -------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Delegates to the adapter, which writes the current selection, including its delivery
        // seats, into the bundle; applyInstanceState reads it back.
        adapter.saveState(outState);
    }

    private void applyInstanceState(Bundle savedInstanceState) {
        adapter.restoreState(savedInstanceState);
    }

    // -------------------------------------------------------------------
    // Activity lifecycle
    // -------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.concessions_package_view, container, false);

        RecyclerView list = (RecyclerView) view.findViewById(R.id.concession_list);

        // The adapter must exist before onActivityCreated, which pushes the selection into it.
        adapter = initAdapter();
        layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // The cast requires the host activity to be a ConcessionPopupActivity; swipe gestures on
        // the list use its root view and this layout manager.
        list.setOnTouchListener(new SwipeToDismissListener(
                getActivity(),
                ((ConcessionPopupActivity) getActivity()).getRootView(),
                layoutManager));

        // Kept for getFooterContent, which takes its timer text view and measures its size.
        orderTimerHelper = new OrderTimerViewHelper(view, true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be read before initItemAndQuantity and before the footer is built, since both use
        // it.
        this.editParameters = (ConcessionEditRequest) getArguments().getSerializable(EDIT_PARAMETERS_KEY);

        initItemAndQuantity();
        // setSelection rebuilt the model rows, so the whole list is refreshed.
        adapter.notifyDataSetChanged();

        // Saved state is applied after the fresh selection is set, so the saved values overwrite
        // the loaded ones rather than the other way round.
        if (savedInstanceState != null) {
            applyInstanceState(savedInstanceState);
        }
    }

    private PackageListAdapter initAdapter() {
        PackageListAdapter adapter = new PackageListAdapter(getActivity(),
                currencyFormatter,
                orderState,
                stringResources);
        // Used by the adapter to format the footer total for this cinema.
        adapter.cinemaId = orderState.getCinemaId().getValue();
        // Held weakly so the adapter does not keep this fragment alive; the adapter skips its
        // callbacks once the reference is cleared.
        adapter.listener = new WeakReference<>(this);
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes this fragment as the IFooter whose content the manager shows.
        footerActivityManager.displayFooter(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeFooter();
        // Stops the timer started in getFooterContent, so each resume that rebuilds the footer
        // starts a fresh one.
        OrderTimeout.cancelTimer(orderTimeout);
    }

    @Override
    public Button getButton() {
        return nextButton;
    }

    @Override
    public ProgressBar getProgressBar() {
        // Looked up from the fragment's view on every call, so it is only available while that
        // view exists.
        return (ProgressBar) getView().findViewById(R.id.btnPopupNext_progress);
    }

    // -------------------------------------------------------------------
    // Event listeners
    // -------------------------------------------------------------------

    @Override
    public void onSelectionChanged(PackageListAdapter.SelectionChangedEvent event) {
        // Both adapter events lead to the same re-check of the next button.
        updateNextEnabled();
    }

    @Override
    public void onQuantityChanged(PackageListAdapter.QuantityChangedEvent event) {
        updateNextEnabled();
    }

    // -------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------

    private void initItemAndQuantity() {
        String currentCinemaId = orderState.getCinemaId().getValue();
        try {
            // A missing item is treated as fatal, because the popup has nothing to show without
            // it.
            item = (ExtendedConcessionItem) concessionData.getConcessionItemById(currentCinemaId, editParameters.getItemId());
        } catch (NoDataAvailableException e) {
            throw new IllegalStateException("cannot find package item with id: " + editParameters.getItemId());
        }

        // See if we have an existing selection
        if (editParameters.getSelectionId() != null) {
            // In edit mode the request carries the id of the selection already stored in
            // SelectedConcessions.
            currentSelection = (PackageSelection) selectedConcessions.getSelection(editParameters.getSelectionId());
        }

        // Otherwise, initialise a new selection for this item
        if (currentSelection == null) {
            currentSelection = new PackageSelection(item, 1);
        }

        // The adapter builds its rows from the selection's item and keeps this same selection
        // object for all edits.
        adapter.setSelection(currentSelection);
    }

    private void updateNextEnabled() {
        // Needs nextButton, which is assigned in getFooterContent.
        nextButton.setEnabled(validateForm());
    }

    private boolean validateForm() {
        PackageSelection selection = adapter.getSelection();

        // Adding zero packages is refused, while an edit may set the quantity to zero; any other
        // quantity must pass ConcessionUtils.validatePackageSelection. Example: in add mode
        // quantity 0 returns false; in edit mode quantity 0 returns true without checking the
        // choices.
        if (editParameters.isAddMode() && selection.getQuantity() == 0) {
            return false;
        } else if (!editParameters.isAddMode() && selection.getQuantity() == 0) {
            return true;
        }

        return ConcessionUtils.validatePackageSelection(selection);
    }

    /*package*/ final void commit() {
        // The snapshot of SelectedConcessions is taken before updateSelection, so the event
        // carries the selections as they were before this change; swapping the two steps would put
        // the new selection into it.
        ConcessionPopupDidFinishEvent result = new ConcessionPopupDidFinishEvent().previous(
                selectedConcessions.clone(),
                editParameters.isShowSnackbar()
        );
        // getSelection copies the chosen delivery seats into the selection before it is stored.
        selectedConcessions.updateSelection(adapter.getSelection());
        bus.post(result);
    }

    @Override
    public View getFooterContent(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.vista_footer, null);

        nextButton = (Button) view.findViewById(R.id.footer_btn);
        // The label follows the request: add in add mode, update otherwise.
        nextButton.setText(editParameters.isAddMode() ? R.string.add : R.string.update);

        // Sets the initial enabled state as soon as the button exists.
        updateNextEnabled();

        // A new timer is started each time the footer content is built; onPause cancels it.
        orderTimeout = OrderTimeout.startTimer(
                getFragmentManager(),
                orderState,
                paymentSettings,
                orderTimerHelper.getTimerTextView(),
                getContext(),
                false);
        orderTimerHelper.refreshState(orderTimeout);
        // Once the timer's size is known, the adapter stores it and redraws the header row so its
        // description is offset by that width and height.
        orderTimerHelper.getSize(new OrderTimerViewHelper.OnTimerSizeMeasuredListener() {
            @Override
            public void onTimerSizeMeasured(int width, int height) {
                adapter.addExtraSpaceForDescription(width, height);
            }
        });

        return view;
    }

    @Override
    public void onCreateFooter(ViewGroup footer) {
        this.footer = footer;

        // Relies on getFooterContent having already assigned nextButton; the listener is also kept
        // in the public onNextClickListener field.
        nextButton.setOnClickListener(onNextClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored and the event posted before the popup activity is
                // closed.
                commit();
                getActivity().finish();
            }
        });
    }

    private void removeFooter() {
        // footer is only set once onCreateFooter has run, so a pause before that leaves nothing to
        // remove.
        if (footer != null) {
            footer.removeAllViews();
        }
    }
}
