/*
 * Binds a picker header row, a LinearLayout around one TextView, to a plain String title. setTitle
 * stores the value and sets dirty bit 1, and invalidateAll sets bit 2. executeBindings then copies
 * the title into the text view when either bit is set. The title is not observable, so the text
 * changes only through setTitle or setVariable.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

public class ListItemPickerHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view in this layout has an id without a binding expression.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 1 means the title changed and bit 2 means a full invalidation. The starting -1 is
     * replaced by 2 in the constructor.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    private String mTitle;

    private final TextView mboundView1;

    public ListItemPickerHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means there are no observable slots, which is why onFieldChange never has anything
        // to handle.
        super(bindingComponent, root, 0);
        // The 2 is the binding-array size: the root LinearLayout at index 0 and the text view at
        // 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the invalidation bit, dropping any pending title bit. The mask 3 in
            // executeBindings covers both bits, so the outcome is the same.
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.title == variableId) {
            // A non-String value throws ClassCastException here. Other variable ids return false.
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitle(String Title) {
        // The value is stored as given, including null, and is only pushed to the view on the next
        // executeBindings pass.
        this.mTitle = Title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the pending bits under the lock so that a setTitle call during the
            // pass schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        // 3 = 1 | 2. For example, after setTitle the flags are 1, and 1 & 3 is non-zero, so the
        // text is set.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is ever registered, so no observable change can arrive here.
        return false;
    }

    public static ListItemPickerHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemPickerHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.list_item_picker_header, root, attachToRoot, bindingComponent);
    }
    public static ListItemPickerHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemPickerHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_item_picker_header, null, false), bindingComponent);
    }
    public static ListItemPickerHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemPickerHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's root tag is rejected with a RuntimeException naming the tag
        // it found.
        if (!"layout/list_item_picker_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemPickerHeaderBinding(bindingComponent, view);
    }
}
