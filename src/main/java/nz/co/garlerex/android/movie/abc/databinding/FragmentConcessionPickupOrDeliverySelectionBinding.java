/*
 * Gives the pickup-or-delivery screen typed access to its option list view. With no variables or
 * observables, a binding pass does nothing but clear the dirty flag, so the list's contents must
 * be set through the exposed view.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.SelectionItemListView;

/**
 * Exposes the pickup-or-delivery screen's option list, which the fragment fills itself; the layout
 * has no variables.
 */
public class FragmentConcessionPickupOrDeliverySelectionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the list's id to slot 1, so mapBindings finds it by id rather than by a binding tag;
     * the root stays in slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.delivery_options_list, 1);
    }
    // views
    public final SelectionItemListView deliveryOptionsList;
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FragmentConcessionPickupOrDeliverySelectionBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields: nothing here is observed.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.deliveryOptionsList = (SelectionItemListView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit, which the first pass then clears.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * No variables exist, so every id is rejected with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flags is all a pass does; afterwards hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Throws unless the view carries this layout's root tag.
     */
    public static FragmentConcessionPickupOrDeliverySelectionBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_concession_pickup_or_delivery_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentConcessionPickupOrDeliverySelectionBinding(bindingComponent, view);
    }
}
