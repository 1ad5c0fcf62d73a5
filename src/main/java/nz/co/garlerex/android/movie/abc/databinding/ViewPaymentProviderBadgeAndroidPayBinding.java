/*
 * Binds one boolean, visible, to the visibility of a payment provider container that forms the
 * whole layout. setVisible stores the value, marks bit 0x1 and requests a rebind, while
 * invalidateAll marks bit 0x2. executeBindings copies and clears the bits under the lock. When
 * either bit is set, it shows the container or removes it from the layout.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

public class ViewPaymentProviderBadgeAndroidPayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final LinearLayout paymentProviderContainer;

    // variables
    private boolean mVisible;
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewPaymentProviderBadgeAndroidPayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Only one view, the root container in slot 0, so no id map is needed.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.paymentProviderContainer = (LinearLayout) bindings[0];
        this.paymentProviderContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x2 falls inside the 0x3 mask, so the next pass reapplies
            // the visibility even if visible never changed.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids other than visible return false; a null value fails when unboxed.
        if (BR.visible == variableId) {
            setVisible((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVisible(boolean visible) {
        this.mVisible = visible;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    public boolean getVisible() {
        return mVisible;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a setVisible during this pass sets
        // bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visible = mVisible;

        int viewPaymentProviderBadgeAndroidPayPaymentProviderContainerAndroidVisible = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (visible) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }


            // read visible ? View.VISIBLE : View.GONE
            viewPaymentProviderBadgeAndroidPayPaymentProviderContainerAndroidVisible = (visible) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Same mask as the block above, so the value computed there is the one applied; a pass
        // with neither bit set leaves the visibility alone.
        if ((dirtyFlags & 0x3L) != 0) {
            this.paymentProviderContainer.setVisibility(viewPaymentProviderBadgeAndroidPayPaymentProviderContainerAndroidVisible);
        }
    }

    public static ViewPaymentProviderBadgeAndroidPayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewPaymentProviderBadgeAndroidPayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_payment_provider_badge_android_pay, root, attachToRoot, bindingComponent);
    }


    public static ViewPaymentProviderBadgeAndroidPayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewPaymentProviderBadgeAndroidPayBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_payment_provider_badge_android_pay, null, false), bindingComponent);
    }


    public static ViewPaymentProviderBadgeAndroidPayBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewPaymentProviderBadgeAndroidPayBinding bind(View view, DataBindingComponent bindingComponent) {
        // Fails unless the view's tag names this layout, so only a root inflated from
        // view_payment_provider_badge_android_pay is accepted.
        if (!"layout/view_payment_provider_badge_android_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPaymentProviderBadgeAndroidPayBinding(bindingComponent, view);
    }

}
