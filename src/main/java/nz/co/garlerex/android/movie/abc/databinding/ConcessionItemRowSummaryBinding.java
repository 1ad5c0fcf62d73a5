/*
 * Fills a booked concession's row from its view model: the title, details and price texts. The
 * details line is shown only when there are details. setViewModel stores the model, sets bit 0x1
 * and requests a rebind. executeBindings takes and clears the flags under the lock. If the model
 * bit or the full-rebind bit is set, it reads all three strings and writes every view in one go.
 * inflate and bind create the binding for this layout.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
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
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingDetailConcessionViewModel;

/**
 * Binds one booked concession row: title, details (hidden when empty) and price. Flag bits: 0x1
 * view model changed, 0x2 full rebind.
 */
public class ConcessionItemRowSummaryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    // variables
    private BookingDetailConcessionViewModel mViewModel;

    /**
     * Every bit stays set until the constructor's invalidateAll leaves only 0x2.
     */
    private long mDirtyFlags = -1L;

    public ConcessionItemRowSummaryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are four bound views: the root, the title, the details and the price, at indexes 0
        // to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the pending bits rather than adding to them. The value 0x2 passes
                // the 0x3 mask, so every view is written.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than viewModel is refused by returning false.
        if (BR.viewModel == variableId) {
            setViewModel((BookingDetailConcessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BookingDetailConcessionViewModel ViewModel) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared in one locked step. A setViewModel made during this
            // pass therefore marks a new rebind instead of being lost.
            mDirtyFlags = 0;
        }
        BookingDetailConcessionViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelDetails = null;
        java.lang.String viewModelPrice = null;

        // For example, the flags after setViewModel are 0x1, and 0x1 & 0x3 = 1, so all three
        // strings are read again. A null view model leaves all three null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title, viewModel.details and viewModel.price
                    viewModelTitle = viewModel.getTitle();
                    viewModelDetails = viewModel.getDetails();
                    viewModelPrice = viewModel.getPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelDetails);
            // TextUtils.isEmpty is true for both null and "", so either of those passes false and
            // hides the line. Details such as "Large" make isEmpty false, so the line is shown.
            Bindings.bindVisibility(this.mboundView2, !TextUtils.isEmpty(viewModelDetails));
            TextViewBindingAdapter.setText(this.mboundView3, viewModelPrice);
        }
    }

    public static ConcessionItemRowSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionItemRowSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ConcessionItemRowSummaryBinding>inflate(inflater, R.layout.concession_item_row_summary, root, attachToRoot, bindingComponent);
    }

    public static ConcessionItemRowSummaryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other view throws a RuntimeException
        // that shows the tag it found.
        if (!"layout/concession_item_row_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ConcessionItemRowSummaryBinding(bindingComponent, view);
    }
}
