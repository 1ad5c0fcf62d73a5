/*
 * Fragment that edits one modifier concession item in the popup activity, showing the item's
 * options in a RecyclerView through ModifierListAdapter and supplying a footer with the done or
 * save button and the order timer. onCreateView builds the list and adapter. onActivityCreated
 * loads the item from the edit request and hands the adapter an existing or new ModifierSelection,
 * and onResume passes the fragment to the footer manager. Adapter callbacks re-check whether the
 * button may be enabled. The button commits the selection to the shared SelectedConcessions, posts
 * a finish event and closes the activity.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.modifier;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.comparators.IComparatorFactory;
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
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaBusFragment;
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper;
import nz.co.garlerex.android.movie.abc.ui.views.LinearLayoutWrapper;
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout;

import unnamed.ConcessionItem;
import unnamed.ConcessionType;
import com.google.inject.Inject;

public class ModifierComponent extends VistaBusFragment implements ModifierListAdapter.Listener,
        IFooter, StatefulProgressButton {
    public static final String EDIT_PARAMETERS_KEY = "editParameters";

    @Inject
    private CurrencyDisplayFormatting currencyFormatter;

    @Inject
    private SelectedConcessions selectedConcessions;

    @Inject
    private IComparatorFactory comparatorFactory;

    @Inject
    private IFooterActivityManager footerActivityManager;

    @Inject
    private ConcessionData concessionData;

    @Inject
    private StringResources stringResources;

    @Inject
    private OrderState orderState;

    @Inject
    private PaymentSettings paymentSettings;

    @Inject
    private BusInterface bus;

    private ViewGroup footer;

    private ConcessionEditRequest editParameters;
    private RecyclerView recyclerView;
    private Button nextButton;
    private ProgressBar progressBar;

    ModifierListAdapter adapter;

    private OrderTimeout mOrderTimeout;
    private OrderTimerViewHelper orderTimerHelper;
    private ModifierSelection currentSelection;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the adapter's state is saved; onActivityCreated restores it after the selection has
        // been set.
        adapter.saveState(outState);
    }

    private void applyInstanceState(Bundle savedState) {
        adapter.restoreState(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_modifier, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutWrapper layoutWrapper = new LinearLayoutWrapper(getActivity());

        recyclerView.setLayoutManager(layoutWrapper);
        // The cast requires the host activity to be a ConcessionPopupActivity; the swipe listener
        // gets that activity's root view and the same layout manager as the list.
        recyclerView.setOnTouchListener(new SwipeToDismissListener(getActivity(),
                ((ConcessionPopupActivity) getActivity()).getRootView(), layoutWrapper));

        // Must come after recyclerView is assigned, since initAdapter attaches the adapter to it.
        initAdapter();
        orderTimerHelper = new OrderTimerViewHelper(rootView, true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        editParameters = (ConcessionEditRequest) getArguments().getSerializable(EDIT_PARAMETERS_KEY);
        ConcessionItem concessionItem;

        try {
            String cinemaId = orderState.getCinemaId().getValue();
            // A missing item is not handled here; it surfaces as an IllegalStateException carrying
            // the requested id.
            concessionItem = concessionData.getConcessionItemById(cinemaId, editParameters.getItemId());

        } catch (NoDataAvailableException e) {
            throw new IllegalStateException("cannot find item with id: " + editParameters.getItemId());
        }

        if (concessionItem.getType() != ConcessionType.MODIFIER)
            throw new IllegalStateException("item is not modifier. id: " + editParameters.getItemId());

        // Editing an existing line looks up its selection by id; a null id, or an id with no
        // match, falls through to a new selection built below.
        if (editParameters.getSelectionId() != null) {
            currentSelection = (ModifierSelection) selectedConcessions.getSelection(editParameters.getSelectionId());
        }

        if (currentSelection == null) {
            currentSelection = new ModifierSelection(concessionItem, 1);
        }

        adapter.setSelection(currentSelection);
        adapter.notifyDataSetChanged();

        // Restored after setSelection, so the saved adapter state is applied on top of the
        // selection just set.
        if (savedInstanceState != null) {
            applyInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The footer manager receives this fragment as an IFooter, which supplies the footer views
        // through getFooterContent and onCreateFooter.
        footerActivityManager.displayFooter(this.getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeFooter();
        // Stops the timer started in onCreateFooter; a new one starts the next time the footer is
        // created.
        OrderTimeout.cancelTimer(mOrderTimeout);
    }

    @Override
    public Button getButton() {
        // Null until getFooterContent has inflated the footer.
        return nextButton;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void onSelectionChanged(ModifierListAdapter.SelectionChangedEvent event) {
        // Both adapter callbacks re-check the button, since a change of option or quantity can
        // turn the selection valid or invalid.
        updateNextEnabled();
    }

    @Override
    public void onQuantityChanged(ModifierListAdapter.QuantityChangedEvent event) {
        updateNextEnabled();
    }

    private void initAdapter() {
        adapter = new ModifierListAdapter(getContext(), currencyFormatter, orderState,
                comparatorFactory, stringResources);
        adapter.cinemaId = orderState.getCinemaId().getValue();
        // Held through a weak reference, so the adapter does not keep the fragment reachable on
        // its own.
        adapter.listener = new WeakReference<>(this);
        recyclerView.setAdapter(adapter);
    }

    final void commit() {
        // The clone is taken before updateSelection, so the event carries the selections as they
        // were before this edit.
        ConcessionPopupDidFinishEvent event = new ConcessionPopupDidFinishEvent()
                .previous(selectedConcessions.clone(), editParameters.isShowSnackbar());

        selectedConcessions.updateSelection(adapter.getSelection());

        bus.post(event);
    }

    private void updateNextEnabled() {
        Button button = getButton();
        // The null check covers calls made before the footer exists; getFooterContent calls this
        // again once the button has been created.
        if (null != button) {
            button.setEnabled(validateItem());
        }
    }

    private boolean validateItem() {
        ModifierSelection selection = adapter.getSelection();

        // In add mode, a quantity of 0 disables the button. In edit mode, a quantity of 0 enables
        // it without further checks. Any other case, such as a quantity of 2, is decided by
        // validateModifierSelection.
        if (editParameters.isAddMode() && selection.getQuantity() < 1) {
            return false;
        }
        else if (!editParameters.isAddMode() && selection.getQuantity() == 0) {
            return true;
        }

        return ConcessionUtils.validateModifierSelection(selection);
    }

    @Override
    public View getFooterContent(LayoutInflater inflater) {
        final View layout = inflater.inflate(R.layout.footer_concession, null);

        nextButton = (Button) layout.findViewById(R.id.btnNext);
        nextButton.setText(editParameters.isAddMode() ? R.string.done : R.string.save);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vw) {
                // commit runs before finish, so the updated selections and the posted event are in
                // place before the activity closes.
                commit();
                getActivity().finish();
            }
        });

        updateNextEnabled();
        progressBar = (ProgressBar) layout.findViewById(R.id.footerProgressBar);

        return layout;
    }

    @Override
    public void onCreateFooter(ViewGroup newFooter) {
        // Kept so that onPause can empty it through removeFooter.
        footer = newFooter;
        mOrderTimeout = OrderTimeout.startTimer(getFragmentManager(), orderState,
                paymentSettings, orderTimerHelper.getTimerTextView(), getContext(), false);

        orderTimerHelper.refreshState(mOrderTimeout);
        orderTimerHelper.getSize(new OrderTimerViewHelper.OnTimerSizeMeasuredListener() {
            @Override
            public void onTimerSizeMeasured(int width, int height) {
                // The measured timer size is passed to the adapter so it can add extra space for
                // the description.
                adapter.addExtraSpaceForDescription(width, height);
            }
        });
    }

    private void removeFooter() {
        if (null != footer) {
            footer.removeAllViews();
        }
    }
}
