/*
 * Connects the order summary layout to an OrderSummaryDetailsContract.ViewModel and keeps its
 * views in step with it. Observables read from the view model are registered as local fields, so a
 * change in any of them sets a dirty bit and requests a rebind; executeBindings then copies every
 * value onto the views in one pass. The included comment editor works the other way: its comment
 * changes are pushed into the view model, while the view model's comment reaches the editor only
 * when the view model is set or everything is rebound. A tap on the cinema name goes to the view
 * model's cinema details handler.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.OrderSummaryConcessionContract;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.OrderSummaryDetailsContract;

/**
 * Binds the order summary: session, cinema, seats, tickets, the pickup and delivery concession
 * lists, the delivery notice and the included comment editor, whose text is written back to the
 * view model. Local fields 0-11 are the view model's observables and 12 the comment editor. Flag
 * bits: 0x1 an observed value changed, 0x2 view model changed, 0x4 full rebind.
 */
public class FragmentComponentOrderSummaryBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Sized for the 14 bound views; the root in slot 0 includes the editable delivery info layout,
     * which lands in slot 13 as its own binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(14);
    /**
     * Null because no view is looked up by id; every bound view is found through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    static {
        sIncludes.setIncludes(0, new String[] {"view_delivery_info_editable"},
            new int[] {13},
            new int[] {R.layout.view_delivery_info_editable});
    }
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private final TextView mboundView7;
    private final LinearLayout mboundView8;
    private final LinearLayout mboundView9;
    private final LinearLayout mboundView10;
    private final LinearLayout mboundView11;
    private final TextView mboundView12;
    private final ViewDeliveryInfoEditableBinding mboundView13;
    // variables
    private OrderSummaryDetailsContract.ViewModel mViewModel;
    // listeners
    private final View.OnClickListener mCallback1;

    /**
     * Starts with every bit set, until the constructor's invalidateAll narrows it to the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentComponentOrderSummaryBinding(DataBindingComponent bindingComponent, View root) {
        // 13 local fields: the view model's 12 observables plus the included editor binding.
        super(bindingComponent, root, 13);
        // The returned array holds each tagged view at its slot, 0 to 13, matching the casts
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags are cleared after mapping, as they only served to find the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ViewDeliveryInfoEditableBinding) bindings[13];
        // Makes the editor binding follow this one's lifecycle, so it is rebound and released with
        // it.
        setContainedBinding(this.mboundView13);
        // Watches the editor's comment so that typing reaches the view model.
        updateRegistration(12, this.mboundView13);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Schedules the first bind; until it runs the views show only the layout's own values.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the full-rebind bit, since a full rebind covers whatever the other
     * bits would; the editor is invalidated too, so both bind on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        mboundView13.invalidateAll();
        requestRebind();
    }

    /**
     * Also reports the editor's pending work, because executeBindings runs the editor's bindings
     * as well.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return mboundView13.hasPendingBindings();
    }

    /**
     * Accepts only the viewModel variable and returns false for any other id, so the caller can
     * tell it was ignored; a value of the wrong type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((OrderSummaryDetailsContract.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks only the view model bit; the values are read at the next executeBindings, not here.
     * Null is allowed and clears every bound view.
     */
    public void setViewModel(OrderSummaryDetailsContract.ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Returns true only when a rebind is needed. For fields 0 to 11 only a whole-object change
     * (BR._all) marks the observed-value bit; a change reported for any other property id is
     * ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 12) {
            // The editor's comment (id 7) changed: write it back, nothing here needs rebinding.
            OrderSummaryDetailsContract.ViewModel viewModel = mViewModel;
            // With no view model the typed text is dropped; other editor property changes are
            // ignored.
            if (fieldId == BR.comment && viewModel != null) {
                viewModel.setComment(mboundView13.getComment());
            }
            return false;
        }
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change arriving while binding sets new
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderSummaryDetailsContract.ViewModel viewModel = mViewModel;
        ObservableBoolean viewModelShowSessionDateTime = null;
        ObservableField<String> viewModelSessionDate = null;
        ObservableField<String> viewModelSessionTime = null;
        ObservableField<String> viewModelCinemaName = null;
        ObservableField<String> viewModelSeats = null;
        ObservableField<String> viewModelTicketsText = null;
        ObservableField<String> viewModelTicketsPrice = null;
        ObservableField<String> viewModelTicketsPoints = null;
        ObservableField<String> viewModelDeliveryWaitTimeMessage = null;
        ObservableBoolean viewModelCommentVisible = null;
        ObservableList<OrderSummaryConcessionContract.ViewModel> viewModelItemsForPickup = null;
        ObservableList<OrderSummaryConcessionContract.ViewModel> viewModelItemsForDelivery = null;
        boolean showSessionDateTime = false;
        java.lang.String deliveryWaitTimeMessage = null;

        // Any of the three bits re-reads all twelve observables, so a change in one refreshes
        // every view. Each updateRegistration moves its local field to the current observable;
        // with a null view model all become null, which stops listening to the old ones.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    viewModelShowSessionDateTime = viewModel.getShowSessionDateTime();
                    viewModelSessionDate = viewModel.getSessionDate();
                    viewModelSessionTime = viewModel.getSessionTime();
                    viewModelCinemaName = viewModel.getCinemaName();
                    viewModelSeats = viewModel.getSeats();
                    viewModelTicketsText = viewModel.getTicketsText();
                    viewModelTicketsPrice = viewModel.getTicketsPrice();
                    viewModelTicketsPoints = viewModel.getTicketsPoints();
                    viewModelDeliveryWaitTimeMessage = viewModel.getDeliveryWaitTimeMessage();
                    viewModelCommentVisible = viewModel.getCommentVisible();
                    viewModelItemsForPickup = viewModel.getItemsForPickup();
                    viewModelItemsForDelivery = viewModel.getItemsForDelivery();
                }
                updateRegistration(0, viewModelShowSessionDateTime);
                updateRegistration(1, viewModelSessionDate);
                updateRegistration(2, viewModelSessionTime);
                updateRegistration(3, viewModelCinemaName);
                updateRegistration(4, viewModelSeats);
                updateRegistration(5, viewModelTicketsText);
                updateRegistration(6, viewModelTicketsPrice);
                updateRegistration(7, viewModelTicketsPoints);
                updateRegistration(8, viewModelDeliveryWaitTimeMessage);
                updateRegistration(9, viewModelCommentVisible);
                updateRegistration(10, viewModelItemsForPickup);
                updateRegistration(11, viewModelItemsForDelivery);
                // A missing flag counts as hidden: a null observable gives false.
                showSessionDateTime = viewModelShowSessionDateTime != null && viewModelShowSessionDateTime.get();
                deliveryWaitTimeMessage = viewModelDeliveryWaitTimeMessage != null ? viewModelDeliveryWaitTimeMessage.get() : null;
        }
        // The click listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Only a new view model resets the editor, so text being typed is never overwritten.
            this.mboundView13.setComment(viewModel != null ? viewModel.getComment() : null);
        }
        // With a null view model every text is set to null and every section hidden. Example: an
        // empty pickup list hides the pickup section (view 8), while its item container (view 9)
        // still receives the empty list.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelSessionDate != null ? viewModelSessionDate.get() : null);
            Bindings.bindVisibility(this.mboundView1, showSessionDateTime);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelSessionTime != null ? viewModelSessionTime.get() : null);
            Bindings.bindVisibility(this.mboundView2, showSessionDateTime);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelCinemaName != null ? viewModelCinemaName.get() : null);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelSeats != null ? viewModelSeats.get() : null);
            TextViewBindingAdapter.setText(this.mboundView5, viewModelTicketsText != null ? viewModelTicketsText.get() : null);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelTicketsPrice != null ? viewModelTicketsPrice.get() : null);
            TextViewBindingAdapter.setText(this.mboundView7, viewModelTicketsPoints != null ? viewModelTicketsPoints.get() : null);
            Bindings.bindVisibility(this.mboundView8, viewModelItemsForPickup != null && !viewModelItemsForPickup.isEmpty());
            Bindings.setConcessionItems(this.mboundView9, viewModelItemsForPickup);
            Bindings.bindVisibility(this.mboundView10, viewModelItemsForDelivery != null && !viewModelItemsForDelivery.isEmpty());
            Bindings.setConcessionItems(this.mboundView11, viewModelItemsForDelivery);
            TextViewBindingAdapter.setText(this.mboundView12, deliveryWaitTimeMessage);
            // Hidden for both a null and an empty message.
            Bindings.bindVisibility(this.mboundView12, !TextUtils.isEmpty(deliveryWaitTimeMessage));
            this.mboundView13.setVisible(viewModelCommentVisible != null && viewModelCommentVisible.get());
        }
        // Runs the editor's pending bindings after its comment and visibility were set above, so
        // it shows them in this same pass.
        executeBindingsOn(mboundView13);
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The source id is not checked because the cinema name is the only callback view; a tap
        // with no view model does nothing.
        OrderSummaryDetailsContract.ViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onCinemaDetailsClick();
        }
    }

    /**
     * Uses the app-wide default binding component.
     */
    public static FragmentComponentOrderSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentComponentOrderSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentComponentOrderSummaryBinding>inflate(inflater, R.layout.fragment_component_order_summary, root, attachToRoot, bindingComponent);
    }

    /**
     * Accepts only a view inflated from this layout, recognised by its root tag; any other view
     * throws.
     */
    public static FragmentComponentOrderSummaryBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_component_order_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentComponentOrderSummaryBinding(bindingComponent, view);
    }
}
