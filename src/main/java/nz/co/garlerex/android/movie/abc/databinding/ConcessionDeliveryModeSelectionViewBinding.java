/*
 * Fills one delivery-mode row from its selection model and a flag that marks the last row. Each
 * setter stores its variable, sets its own dirty bit and requests a rebind. executeBindings takes
 * and clears the bits under the lock, then updates only the views whose inputs changed. The title
 * and description TextViews are written when the model bit or the full-rebind bit is set. The
 * divider is written when the isLast bit or the full-rebind bit is set. The layout is created
 * through the inflate overloads or bind.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.ConcessionDeliveryModeSelectionModel;

/**
 * Binds one delivery-mode option: its title and description, and a divider hidden under the last
 * option. Flag bits: 0x1 model changed, 0x2 isLast changed, 0x4 full rebind.
 */
public class ConcessionDeliveryModeSelectionViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final View mboundView3;
    // variables
    private ConcessionDeliveryModeSelectionModel mConcessionDeliveryModeSelectionModel;
    /**
     * This defaults to false, so the divider is shown until setIsLast(true) is called.
     */
    private boolean mIsLast;

    /**
     * Every bit stays set until the constructor's invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ConcessionDeliveryModeSelectionViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are four bound views: the root, the title, the description and the divider, at
        // indexes 0 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 0x4 on its own passes both the 0x5 and the 0x6 masks, so a full rebind
                // refreshes both the texts and the divider.
                mDirtyFlags = 0x4L;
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
        if (BR.concessionDeliveryModeSelectionModel == variableId) {
            setConcessionDeliveryModeSelectionModel((ConcessionDeliveryModeSelectionModel) variable);
        }
        else if (BR.isLast == variableId) {
            // The cast to boolean unboxes a Boolean, so a null value throws instead of counting as
            // false.
            setIsLast((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setConcessionDeliveryModeSelectionModel(ConcessionDeliveryModeSelectionModel ConcessionDeliveryModeSelectionModel) {
        this.mConcessionDeliveryModeSelectionModel = ConcessionDeliveryModeSelectionModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.concessionDeliveryModeSelectionModel);
        super.requestRebind();
    }

    public void setIsLast(boolean IsLast) {
        this.mIsLast = IsLast;
        synchronized(this) {
            // This sets only the isLast bit, so a rebind after this setter alone leaves the texts
            // untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isLast);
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
            mDirtyFlags = 0;
        }
        ConcessionDeliveryModeSelectionModel model = mConcessionDeliveryModeSelectionModel;
        // Both variables are read into locals once per pass, after the flags have been taken.
        boolean isLast = mIsLast;
        java.lang.String modelTitle = null;
        java.lang.String modelDescription = null;

        // For example, after only setConcessionDeliveryModeSelectionModel the flags are 0x1. Since
        // 0x1 & 0x5 = 1, the title and description are read again. With flags at 0x2 the result is
        // 0, and they are skipped.
        if ((dirtyFlags & 0x5L) != 0) {
                if (model != null) {
                    // read concessionDeliveryModeSelectionModel.title and .description
                    modelTitle = model.getTitle();
                    modelDescription = model.getDescription();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null model leaves both strings null, so both TextViews get null text.
            TextViewBindingAdapter.setText(this.mboundView1, modelTitle);
            TextViewBindingAdapter.setText(this.mboundView2, modelDescription);
        }
        // For example, setIsLast(true) on its own gives flags of 0x2. Since 0x2 & 0x6 = 2, the
        // divider is bound with false and hidden under the last row.
        if ((dirtyFlags & 0x6L) != 0) {
            Bindings.bindVisibility(this.mboundView3, !isLast);
        }
    }

    public static ConcessionDeliveryModeSelectionViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionDeliveryModeSelectionViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ConcessionDeliveryModeSelectionViewBinding>inflate(inflater, R.layout.concession_delivery_mode_selection_view, root, attachToRoot, bindingComponent);
    }

    public static ConcessionDeliveryModeSelectionViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/concession_delivery_mode_selection_view_0".equals(view.getTag())) {
            // A view from any other layout lacks this tag and fails with a RuntimeException.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ConcessionDeliveryModeSelectionViewBinding(bindingComponent, view);
    }
}
