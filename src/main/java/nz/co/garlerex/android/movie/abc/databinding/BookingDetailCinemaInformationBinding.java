/*
 * Binds a booking's cinema information layout to its view model. The constructor maps the single
 * root view, then invalidateAll marks a full rebind. setViewModel stores the model, sets its dirty
 * bit and requests a rebind. executeBindings has no view to update and only clears the pending
 * bits. bind accepts a root only if its tag names this layout.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingDetailCinemaInformationViewModel;

/**
 * Holds the view model of a booking's cinema information block; the view model fills the block's
 * views itself, so no expression reads it. Flag bits: 0x1 view model changed, 0x2 full rebind.
 */
public class BookingDetailCinemaInformationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    // variables
    private BookingDetailCinemaInformationViewModel mViewModel;

    /**
     * Every bit stays set, so the binding counts as pending, until the constructor's invalidateAll
     * narrows the flags to the full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public BookingDetailCinemaInformationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One bound view is mapped: the root LinearLayout at index 0. There are no included
        // layouts and no id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending view-model bit is dropped; a full
                // rebind covers it anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setter call or invalidation until the next executeBindings
            // clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // viewModel is the only variable id recognised. Any other id returns false and leaves the
        // binding as it was.
        if (BR.viewModel == variableId) {
            setViewModel((BookingDetailCinemaInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BookingDetailCinemaInformationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock stops hasPendingBindings from reporting work that
            // this pass has already handled.
            mDirtyFlags = 0;
        }
    }

    public static BookingDetailCinemaInformationBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout lacks this tag and is rejected.
        if (!"layout/booking_detail_cinema_information_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookingDetailCinemaInformationBinding(bindingComponent, view);
    }
}
