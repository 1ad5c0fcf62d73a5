/*
 * Binds a concession popup view model to a header that holds a title, a price and a secondary
 * details line. Setters and observable callbacks only mark bits in mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears those bits under the same lock, then updates only
 * the views whose inputs changed. Bit 0x1 marks a change to the shouldShowPrice observable, 0x2 a
 * new view model and 0x4 a full invalidation. The shouldShowPrice observable is re-read and
 * re-registered on every pass, so later changes to it trigger another rebind.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.ObservableBoolean;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupViewModel;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

public class ViewConcessionsFlexibleSpaceHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the secondary details view's id to binding slot 3, so mapBindings finds that view by id
     * rather than by tag; no value is ever bound to it.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewHeaderConcessionsItemSecondaryDetails, 3);
    }

    // views
    public final TextView viewHeaderConcessionsItemPrice;
    public final TextView viewHeaderConcessionsItemSecondaryDetails;
    public final TextView viewHeaderConcessionsItemTitle;

    private final LinearLayout mboundView0;
    // variables
    private ConcessionPopupViewModel mViewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ViewConcessionsFlexibleSpaceHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, the one executeBindings registers under local id 0
        // for shouldShowPrice.
        super(bindingComponent, root, 1);
        // Collects the four views into slots 0 to 3. The bound views have their layout tags
        // cleared below, while slot 3, found by id, keeps its tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewHeaderConcessionsItemPrice = (TextView) bindings[2];
        this.viewHeaderConcessionsItemPrice.setTag(null);
        this.viewHeaderConcessionsItemSecondaryDetails = (TextView) bindings[3];
        this.viewHeaderConcessionsItemTitle = (TextView) bindings[1];
        this.viewHeaderConcessionsItemTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any pending bits with 0x4. Every mask in
            // executeBindings includes 0x4, so the next pass redoes both texts and the price
            // visibility.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object viewModel) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ConcessionPopupViewModel) viewModel);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ConcessionPopupViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public ConcessionPopupViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the shouldShowPrice observable registered in executeBindings; any
                // other slot reports no change.
                return onChangeViewModelShouldShowPrice((ObservableBoolean) observable, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelShouldShowPrice(ObservableBoolean viewModelShouldShowPrice, int fieldId) {
        // Only a whole-object notification (BR._all) marks bit 0x1; other field ids return false,
        // so no rebind follows.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so changes that arrive during this pass
            // set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelPriceInCents = null;
        boolean booleanViewModelShouldShowPriceGet = false;
        ObservableBoolean viewModelShouldShowPrice = null;
        ConcessionPopupViewModel viewModel = mViewModel;
        String viewModelTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // Title and price are read only for a new view model or a full invalidation. For
            // example, flags of 0x1 alone (only shouldShowPrice changed) skip this block and leave
            // the texts as they are.
            if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.priceInCents
                    viewModelPriceInCents = viewModel.getPriceInCents();
                }
            }
            if (viewModel != null) {
                // read viewModel.shouldShowPrice
                viewModelShouldShowPrice = viewModel.shouldShowPrice();
            }
            // Runs even when viewModelShouldShowPrice is null, moving slot 0's listener to the
            // current observable; with a null view model the price visibility is bound to false.
            updateRegistration(0, viewModelShouldShowPrice);
            if (viewModelShouldShowPrice != null) {
                // read viewModel.shouldShowPrice.get()
                booleanViewModelShouldShowPriceGet = viewModelShouldShowPrice.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null view model both texts are set to null.
            TextViewBindingAdapter.setText(this.viewHeaderConcessionsItemPrice, viewModelPriceInCents);
            TextViewBindingAdapter.setText(this.viewHeaderConcessionsItemTitle, viewModelTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            Bindings.bindVisibility(this.viewHeaderConcessionsItemPrice, booleanViewModelShouldShowPriceGet);
        }
    }

    public static ViewConcessionsFlexibleSpaceHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewConcessionsFlexibleSpaceHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_concessions_flexible_space_header, root, attachToRoot, bindingComponent);
    }


    public static ViewConcessionsFlexibleSpaceHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewConcessionsFlexibleSpaceHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_concessions_flexible_space_header, null, false), bindingComponent);
    }


    public static ViewConcessionsFlexibleSpaceHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewConcessionsFlexibleSpaceHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_concessions_flexible_space_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewConcessionsFlexibleSpaceHeaderBinding(bindingComponent, view);
    }

}
