/*
 * Binds a dismissible card to a BookingInfoStartMyOrderViewModel. The card is hidden whenever the
 * view model's observable isClosed is true. Taps on the card, the start button and the close
 * button call onClickNoResponse, onClickStartMyOrder and onClickClose. Setters and isClosed
 * changes set bits in mDirtyFlags and request a rebind. executeBindings takes and clears those
 * bits, points one cached listener per handler at the view model, and applies the card's
 * visibility. The listener classes return null from setValue for a null view model, so in that
 * case no listener is installed.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingInfoStartMyOrderViewModel;

public class BookingInfoStartMyOrderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Title and message have ids but no bound expressions, so they are looked up by id and placed
     * at binding indexes 3 and 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.start_my_order_title, 3);
        sViewsWithIds.put(R.id.start_my_order_message, 4);
    }
    // views
    private final android.support.v7.widget.CardView mboundView0;
    public final android.widget.Button startMyOrderButton;
    public final android.widget.ImageButton startMyOrderCloseButton;
    public final android.widget.TextView startMyOrderMessage;
    public final android.widget.TextView startMyOrderTitle;
    // variables
    private BookingInfoStartMyOrderViewModel mViewModel;
    /**
     * Each listener object is created the first time a non-null view model is bound and then
     * reused; later passes only change which view model it points to.
     */
    private OnClickListenerImpl mViewModelOnClickNoResponseAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnClickCloseAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnClickStartMyOrderAndroidViewViewOnClickListener;

    /**
     * Bit 0 (0x1) means isClosed changed, bit 1 (0x2) means the view model was replaced, and bit 2
     * (0x4) means a full refresh.
     */
    private long mDirtyFlags = -1;
    public BookingInfoStartMyOrderBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, slot 0, which later holds viewModel.isClosed.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.startMyOrderButton = (android.widget.Button) bindings[1];
        this.startMyOrderButton.setTag(null);
        this.startMyOrderCloseButton = (android.widget.ImageButton) bindings[2];
        this.startMyOrderCloseButton.setTag(null);
        // The title and message views keep their tags because nothing is bound to them.
        this.startMyOrderMessage = (android.widget.TextView) bindings[4];
        this.startMyOrderTitle = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Starting from 0x4, the first pass removes all three listeners and shows the card, even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only viewModel is a variable of this layout; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((BookingInfoStartMyOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * ORing 0x2 keeps other pending bits. With null, the next pass removes every listener and
     * shows the card.
     */
    public void setViewModel(@Nullable BookingInfoStartMyOrderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public BookingInfoStartMyOrderViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsClosed((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsClosed(android.databinding.ObservableBoolean ViewModelIsClosed, int fieldId) {
        // Only a whole-object notification marks visibility dirty; other field ids return false
        // and cause no rebind.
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
        // Snapshot-and-clear under the lock, so a bit set during this pass is kept for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean viewModelIsClosed = null;
        BookingInfoStartMyOrderViewModel viewModel = mViewModel;
        boolean viewModelIsClosedGet = false;
        int ViewModelIsClosedViewGONEViewVISIBLE = 0;
        android.view.View.OnClickListener viewModelOnClickNoResponseAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnClickStartMyOrderAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnClickCloseAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // Listeners are re-pointed only when the view model was replaced or on a full
                // refresh; an isClosed change alone gives 0x1 & 0x6 = 0 and keeps the current
                // ones.
                if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                    if (mViewModelOnClickNoResponseAndroidViewViewOnClickListener == null) {
                        mViewModelOnClickNoResponseAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // For a non-null view model, setValue returns the same cached instance, so the
                    // reference stays stable across rebinds.
                    viewModelOnClickNoResponseAndroidViewViewOnClickListener = mViewModelOnClickNoResponseAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::onClickClose
                    if (mViewModelOnClickCloseAndroidViewViewOnClickListener == null) {
                        mViewModelOnClickCloseAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    viewModelOnClickCloseAndroidViewViewOnClickListener = mViewModelOnClickCloseAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::onClickStartMyOrder
                    if (mViewModelOnClickStartMyOrderAndroidViewViewOnClickListener == null) {
                        mViewModelOnClickStartMyOrderAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    viewModelOnClickStartMyOrderAndroidViewViewOnClickListener = mViewModelOnClickStartMyOrderAndroidViewViewOnClickListener.setValue(viewModel);
                }


            // read viewModel.isClosed
            viewModelIsClosed = viewModel != null ? viewModel.isClosed : null;
            // Moves slot 0's registration to the current isClosed, or drops it when there is no
            // view model. A missing view model or field then reads as not closed.
            updateRegistration(0, viewModelIsClosed);


            // read viewModel.isClosed.get()
            viewModelIsClosedGet = viewModelIsClosed != null ? viewModelIsClosed.get() : false;
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsClosedGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // read procees observable to boolean visibility ViewModelIsClosed ? VIEW.GONE : VIEW.VISIBLE
            ViewModelIsClosedViewGONEViewVISIBLE = viewModelIsClosedGet ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // When viewModel is null, the three locals stay null, so all listeners are cleared from
        // the views.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(viewModelOnClickNoResponseAndroidViewViewOnClickListener);
            this.startMyOrderButton.setOnClickListener(viewModelOnClickStartMyOrderAndroidViewViewOnClickListener);
            this.startMyOrderCloseButton.setOnClickListener(viewModelOnClickCloseAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any bit. isClosed true gives GONE, so the card takes no space; false or no
            // view model gives VISIBLE.
            this.mboundView0.setVisibility(ViewModelIsClosedViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model this listener forwards to, replaced on each call to setValue.
         */
        private BookingInfoStartMyOrderViewModel value;
        public OnClickListenerImpl setValue(BookingInfoStartMyOrderViewModel value) {
            this.value = value;
            // Returning null for a null view model means no listener is attached, so this binding
            // does not reach onClick with a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the tapped view through to the view model's handler.
            this.value.onClickNoResponse(arg0);
        }
    }
    /**
     * Same setValue contract as OnClickListenerImpl, dispatching to onClickClose.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BookingInfoStartMyOrderViewModel value;
        public OnClickListenerImpl1 setValue(BookingInfoStartMyOrderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickClose(arg0);
        }
    }
    /**
     * Same setValue contract, dispatching to onClickStartMyOrder.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private BookingInfoStartMyOrderViewModel value;
        public OnClickListenerImpl2 setValue(BookingInfoStartMyOrderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickStartMyOrder(arg0);
        }
    }
    @NonNull
    public static BookingInfoStartMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BookingInfoStartMyOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the root tag and builds the binding.
        return bind(inflater.inflate(nz.co.garlerex.android.movie.abc.R.layout.booking_info_start_my_order, null, false), bindingComponent);
    }
    @NonNull
    public static BookingInfoStartMyOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BookingInfoStartMyOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BookingInfoStartMyOrderBinding>inflate(inflater, nz.co.garlerex.android.movie.abc.R.layout.booking_info_start_my_order, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BookingInfoStartMyOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BookingInfoStartMyOrderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root not tagged as this layout's root is rejected with a RuntimeException.
        if (!"layout/booking_info_start_my_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookingInfoStartMyOrderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.isClosed
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
