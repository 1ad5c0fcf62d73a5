/*
 * Hosts the editor for one parent concession. It looks up the item named in the edit request,
 * reuses the existing selection for that request or starts a new one, and hands it to
 * AlternateItemsAdapter. The footer holds a Next button and the order timer; onResume asks the
 * footer manager to show it, and onPause removes it and cancels the timer. The button is enabled
 * only while validateForm passes, and this is rechecked on each adapter change. Pressing the
 * button commits the adapter's selection into SelectedConcessions and posts an event that holds
 * the state from before the change.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.alternateitem;

import android.os.Bundle;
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
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionEditRequest;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupDidFinishEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.SwipeToDismissListener;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager;
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaBusFragment;
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper;
import nz.co.garlerex.android.movie.abc.ui.views.LinearLayoutWrapper;
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout;

import unnamed.ConcessionItem;
import unnamed.ExtendedConcessionItem;
import com.google.inject.Inject;

public class AlternateItemsComponent extends VistaBusFragment implements AlternateItemsAdapter.Listener, IFooter, StatefulProgressButton {
    /**
     * Argument key for the serialized ConcessionEditRequest; AlternateItemsFragment.newInstance
     * stores the request under this key and passes the same arguments on to this component.
     */
    public static final String EDIT_PARAMETERS_KEY = "editParameters";

    @Inject
    ConcessionData mConcessionData;

    @Inject
    OrderState mOrderState;

    @Inject
    BusInterface mBus;

    @Inject
    PaymentSettings paymentSettings;

    @Inject
    IFooterActivityManager footerActivityManager;

    @Inject
    SelectedConcessions selectedConcessions;

    /**
     * Package-visible so TimerSizeListener can forward the timer size to it.
     */
    AlternateItemsAdapter adapter;

    private RecyclerView recyclerView;
    private LinearLayoutWrapper layoutManager;

    private Button nextButton;
    private ViewGroup footer;

    private ConcessionEditRequest editParameters;
    private OrderTimerViewHelper orderTimerHelper;
    private OrderTimeout orderTimeout;
    private ParentSelection currentSelection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_concessionalternate_item, container, false);
        ConcessionPopupActivity popupActivity = (ConcessionPopupActivity) getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.concessions_recyclerview);
        layoutManager = new LinearLayoutWrapper(popupActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter has no rows yet; they appear once onActivityCreated sets the selection.
        adapter = new AlternateItemsAdapter(getActivity(), mOrderState);
        recyclerView.setAdapter(adapter);

        SwipeToDismissListener swipeToDismissListener = new SwipeToDismissListener(getActivity(), ((ConcessionPopupActivity) getActivity()).getRootView(), layoutManager);
        recyclerView.setOnTouchListener(swipeToDismissListener);

        orderTimerHelper = new OrderTimerViewHelper(view, true);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The adapter writes the selection, including its current seats, into the bundle.
        adapter.saveState(outState);
    }

    private void applyInstanceState(Bundle savedState){
        adapter.restoreState(savedState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must hold a ConcessionEditRequest under EDIT_PARAMETERS_KEY; everything
        // below depends on it.
        editParameters = (ConcessionEditRequest) getArguments().getSerializable(EDIT_PARAMETERS_KEY);

        String cinemaId = mOrderState.getCinemaId().getValue();

        ExtendedConcessionItem extendedConcessionItem;
        try {
            // A missing item, or one that is not an ExtendedConcessionItem, stops with
            // IllegalStateException, because the adapter needs the extended type's alternate
            // items.
            ConcessionItem item = mConcessionData.getConcessionItemById(cinemaId, editParameters.getItemId());

            if (!(item instanceof ExtendedConcessionItem)) {
                throw new IllegalStateException("expected ConcessionItem, but got: " + item.toString());
            }

            extendedConcessionItem = (ExtendedConcessionItem) item;
        } catch (NoDataAvailableException e) {
            throw new IllegalStateException("item not found with id: " + editParameters.getItemId());
        }

        // Prices are hidden only when the children share one price and that price matches the
        // parent; if either flag is false, each row shows its price.
        adapter.showPrice = !(extendedConcessionItem.isChildrenHaveSamePrice() && extendedConcessionItem.isChildrenParentSamePrice());

        // In edit mode the existing selection is looked up by id; if there is no id or nothing is
        // found, a fresh selection for the item is used.
        if (editParameters.getSelectionId() != null) {
            currentSelection = (ParentSelection) selectedConcessions.getSelection(editParameters.getSelectionId());
        }

        if (currentSelection == null) {
            currentSelection = new ParentSelection(extendedConcessionItem);
        }

        adapter.setSelection(currentSelection);
        adapter.notifyDataSetChanged();
        // The adapter holds this fragment only weakly, so it does not keep the fragment alive.
        adapter.listener = new WeakReference<>(this); // subscribe to selection changes

        // Restoring must follow setSelection, because the adapter's restoreState reads and then
        // replaces its current selection.
        if (savedInstanceState != null) {
            applyInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        footerActivityManager.displayFooter(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeFooter();
        // Cancels the timer started in onCreateFooter; a new one starts when the footer is built
        // again.
        OrderTimeout.cancelTimer(orderTimeout);
    }

    @Override
    public Button getButton() {
        return nextButton;
    }

    @Override
    public ProgressBar getProgressBar() {
        // Looked up in the fragment's view on each call rather than kept in a field.
        return (ProgressBar) getView().findViewById(R.id.footer_progress_bar);
    }

    @Override
    public void onSelectionChanged(AlternateItemsAdapter.SelectionChangedEvent event) {
        updateNextEnabled();
    }

    private void updateNextEnabled() {
        // nextButton is created in getFooterContent, so this must not run before the footer
        // content exists.
        nextButton.setEnabled(validateForm());
    }

    private boolean validateForm() {
        // Editing an existing selection is always allowed, even with every count at 0; adding
        // needs at least one alternate item with a count above 0.
        return !editParameters.isAddMode() || adapter.anySelected();
    }

    final void commit() {
        // The snapshot is cloned before updateSelection, so the event carries the selections as
        // they were before this change.
        ConcessionPopupDidFinishEvent event = new ConcessionPopupDidFinishEvent()
                .previous(selectedConcessions.clone(), editParameters.isShowSnackbar());
        selectedConcessions.updateSelection(adapter.getSelection());
        mBus.post(event);
    }

    @Override
    public View getFooterContent(LayoutInflater inflater) {
        View next_layout = inflater.inflate(R.layout.footer_next, null, false);
        nextButton = (Button) next_layout.findViewById(R.id.next_button);
        // Add mode and edit mode get different button labels.
        nextButton.setText(editParameters.isAddMode() ? R.string.concession_next_footer : R.string.concession_next_clear_footer);
        nextButton.setOnClickListener(new CommitClickListener(this));
        return next_layout;
    }

    @Override
    public void onCreateFooter(ViewGroup footer) {
        this.footer = footer;

        orderTimeout = OrderTimeout.startTimer(getFragmentManager(),
                mOrderState,
                paymentSettings,
                orderTimerHelper.getTimerTextView(),
                getContext(),
                false);

        orderTimerHelper.refreshState(orderTimeout);

        // The measured size reaches the adapter through TimerSizeListener, which rebinds the
        // header.
        orderTimerHelper.getSize( new TimerSizeListener(this));
        // The first check happens here because the button did not exist before this point.
        updateNextEnabled();
    }

    private void removeFooter() {

        if (footer != null) {
            footer.removeAllViews();
        }
    }
}
