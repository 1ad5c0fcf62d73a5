/*
 * Binds a section divider row, whose root view is itself the TextView, to a plain String title.
 * setTitle stores the value and sets dirty bit 1, and invalidateAll sets bit 2. executeBindings
 * writes the title into the text view when either bit is set. The title is not observable, so only
 * setTitle or setVariable change the text.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

public class ListSectionDividerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the layout has no id-only views to look up.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView listSectionDividerText;
    /**
     * Bit 1 means the title changed and bit 2 means a full invalidation. The starting -1 is
     * replaced by 2 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private String mTitle;

    public ListSectionDividerBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means there are no observable slots, so there are no listeners to register.
        super(bindingComponent, root, 0);
        // A one-entry binding array. The root view at index 0 is the public text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.listSectionDividerText = (TextView) bindings[0];
        this.listSectionDividerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping a pending title bit. The next pass still sets the
            // text because mask 3 covers bit 2.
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
            // A non-String value throws ClassCastException. Any other variable id leaves the
            // binding unchanged and returns false.
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitle(String Title) {
        // Stores the title as given, null included. The view changes only when the scheduled
        // executeBindings pass runs.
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
            // The bits are taken and cleared together under the lock, so a title set during the
            // pass triggers another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        // 3 = 1 | 2. After either setTitle (1) or invalidateAll (2), the AND is non-zero and the
        // current title is written.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.listSectionDividerText, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable slots registered, no field change can ever need a rebind.
        return false;
    }

    public static ListSectionDividerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListSectionDividerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.list_section_divider, root, attachToRoot, bindingComponent);
    }
    public static ListSectionDividerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListSectionDividerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_section_divider, null, false), bindingComponent);
    }
    public static ListSectionDividerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListSectionDividerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's root tag is rejected with a RuntimeException that includes
        // the tag it found.
        if (!"layout/list_section_divider_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListSectionDividerBinding(bindingComponent, view);
    }
}
