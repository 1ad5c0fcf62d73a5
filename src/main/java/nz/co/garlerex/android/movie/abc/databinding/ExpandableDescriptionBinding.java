/*
 * Binds an expandable description block to a single String. The block holds an ExpandableTextView
 * that shows the text and two buttons, expand and collapse, which this binding exposes but does
 * not wire to any data. setDescription stores the string, sets a dirty bit and requests a rebind.
 * executeBindings then sets the text and shows or hides the whole block, depending on
 * StringUtils.isEmpty for that string. The inflate and bind methods accept only roots tagged with
 * this layout.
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
import nz.co.garlerex.android.movie.abc.ui.views.ExpandableTextView;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import unnamed.StringUtils;
import android.databinding.adapters.TextViewBindingAdapter;

public class ExpandableDescriptionBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the expand and collapse buttons' ids to slots 2 and 3, so mapBindings finds them by id
     * instead of by tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.expand_button, 2);
        sViewsWithIds.put(R.id.collapse_button, 3);
    }
    // views
    public final TextView collapseButton;
    public final TextView expandButton;
    private final LinearLayout mboundView0;
    /**
     * This is the custom text view that receives the description text.
     */
    private final ExpandableTextView mboundView1;
    // variables
    private String mDescription;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ExpandableDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // The two buttons are found by id, so unlike the tagged views their tags are not cleared.
        this.collapseButton = (android.widget.TextView) bindings[3];
        this.expandButton = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (nz.co.garlerex.android.movie.abc.ui.views.ExpandableTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the block's visibility is decided even if setDescription is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the description id is recognised; any other id returns false.
        if (BR.description == variableId) {
            setDescription((String) variable);
        }
        else {
            variableSet = false;
                }
        return variableSet;
    }

    public void setDescription(String Description) {
        // The string is stored before the dirty bit is set, so a pass that sees the bit reads this
        // value.
        this.mDescription = Description;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.description);
        super.requestRebind();
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a setDescription during the pass queues
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String descriptionJavaLangObjectNull = null;
        int descriptionJavaLangStringNullViewGONEViewVISIBLE = 0;
        java.lang.String description = mDescription;
        boolean javaLangObjectNullBoolean = false;

        // Mask 0x3 matches a new description or a full refresh.
        if ((dirtyFlags & 0x3L) != 0) {
            // read description
            descriptionJavaLangObjectNull = description;


            // hide the container when the description is empty
            javaLangObjectNullBoolean = StringUtils.isEmpty(descriptionJavaLangObjectNull);
        // The bits 0x8 for hidden and 0x4 for shown only record in the local copy which branch was
        // chosen.
        if((dirtyFlags & 0x3L) != 0) {
            if(javaLangObjectNullBoolean) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
            // For example, a description for which StringUtils.isEmpty returns true makes the root
            // LinearLayout GONE, which hides the text and both buttons; any other string makes it
            // VISIBLE.
            if (javaLangObjectNullBoolean) {
                descriptionJavaLangStringNullViewGONEViewVISIBLE = android.view.View.GONE;
            } else {
                descriptionJavaLangStringNullViewGONEViewVISIBLE = android.view.View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setVisibility(descriptionJavaLangStringNullViewGONEViewVISIBLE);
            // The text is still pushed when the block is hidden, so the view never keeps an
            // earlier description.
            TextViewBindingAdapter.setText(this.mboundView1, description);
        }
    }

    public static ExpandableDescriptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ExpandableDescriptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ExpandableDescriptionBinding>inflate(inflater, nz.co.garlerex.android.movie.abc.R.layout.expandable_description, root, attachToRoot, bindingComponent);
    }

    public static ExpandableDescriptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ExpandableDescriptionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Goes through bind so that a root inflated here must still carry this layout's tag.
        return bind(inflater.inflate(nz.co.garlerex.android.movie.abc.R.layout.expandable_description, null, false), bindingComponent);
    }

    public static ExpandableDescriptionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ExpandableDescriptionBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout fails with a RuntimeException that includes the tag it had.
        if (!"layout/expandable_description_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExpandableDescriptionBinding(bindingComponent, view);
    }

}
