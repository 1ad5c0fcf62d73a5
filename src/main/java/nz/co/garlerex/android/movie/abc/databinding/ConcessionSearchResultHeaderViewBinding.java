/*
 * Binds a section-header layout to a ConcessionSearchResultHeaderModel by copying the model's main
 * text into the layout's one TextView. setModel stores the model, sets a dirty bit and asks for a
 * rebind. executeBindings later takes and clears the dirty bits under the binding's lock and then
 * pushes the text. The static inflate and bind methods either inflate the layout or wrap an
 * existing root, and bind refuses a root whose tag is not this layout's.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchResultHeaderModel;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

public class ConcessionSearchResultHeaderViewBinding extends ViewDataBinding  {

    /**
     * With no included layouts and no id-only views, mapBindings finds the bound view by its tag
     * alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView listSectionDividerText;
    // variables
    private ConcessionSearchResultHeaderModel mModel;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ConcessionSearchResultHeaderViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Asks for one slot, and slot 0 is the root itself, so the root view is the TextView that
        // shows the header text.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.listSectionDividerText = (TextView) bindings[0];
        // Clears the binding marker from the bound view, while setRootTag then ties this binding
        // object to the root.
        this.listSectionDividerText.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the text view is set even if no model is ever supplied; in
        // that case it receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them, leaving only the full-refresh bit,
                // which the 0x3 mask in executeBindings still matches.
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
        // Only the model id is recognised; any other id returns false so the caller knows the
        // variable does not belong here.
        if (BR.model == variableId) {
            setModel((ConcessionSearchResultHeaderModel) variable);
        }
        else {
            variableSet = false;
                }
        return variableSet;
    }

    public void setModel(ConcessionSearchResultHeaderModel Model) {
        // The field is written before the dirty bit is set, so a pass that sees the bit reads this
        // model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public ConcessionSearchResultHeaderModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags together under the lock means a setModel during this pass
        // sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelMainText = null;
        nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchResultHeaderModel model = mModel;

        // Mask 0x3 matches a model change (0x1) or a full refresh (0x2). For example, the
        // constructor leaves 0x2 and a later setModel makes it 0x3; both cases redraw the text.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves modelMainText null, which is then passed to the text view,
                // so old text is not kept.
                if (model != null) {
                    // read model.mainText
                    modelMainText = model.getMainText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.listSectionDividerText, modelMainText);
        }
    }

    public static ConcessionSearchResultHeaderViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionSearchResultHeaderViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ConcessionSearchResultHeaderViewBinding>inflate(inflater, nz.co.garlerex.android.movie.abc.R.layout.concession_search_result_header_view, root, attachToRoot, bindingComponent);
    }

    public static ConcessionSearchResultHeaderViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionSearchResultHeaderViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(nz.co.garlerex.android.movie.abc.R.layout.concession_search_result_header_view, null, false), bindingComponent);
    }

    public static ConcessionSearchResultHeaderViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionSearchResultHeaderViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout fails here with a RuntimeException that includes the tag it
        // actually had.
        if (!"layout/concession_search_result_header_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ConcessionSearchResultHeaderViewBinding(bindingComponent, view);
    }

}
