/*
 * Shows a SessionLineModel's main text and screen in the two text views of the session_line
 * layout. setModel sets bit 0x1 and invalidateAll sets bit 0x2. On the next pass, executeBindings
 * reads both strings from the model and writes them whenever either bit is set. There are no click
 * listeners and no nested bindings.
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
import nz.co.garlerex.android.movie.abc.feature.concessions.sessionpicker.SessionLineModel;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

public class SessionLineBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    // variables
    private SessionLineModel mModel;
    /**
     * Starts fully set, then is reduced to 0x2 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public SessionLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root LinearLayout, and slots 1 and 2 hold the main-text and screen
        // TextViews.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so both text views are written even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means refresh everything, and it alone makes the first pass write the
                // texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // An id other than model returns false and leaves mModel unchanged; a value of the wrong
        // type throws ClassCastException.
        if (BR.model == variableId) {
            setModel((SessionLineModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(SessionLineModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Marks the model as changed; the new model's strings reach the views only when the
            // requested rebind runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public SessionLineModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setModel racing with this pass leaves its
            // bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // model
        SessionLineModel model = mModel;
        java.lang.String modelMainText = null;
        java.lang.String modelScreen = null;

        // The mask 0x3 is model (0x1) or refresh-all (0x2). For example, flags 0x2 with no model
        // set pass this test and write two null strings.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves both strings null instead of throwing.
            if (model != null) {
                // read model.mainText
                modelMainText = model.getMainText();
                // read model.screen
                modelScreen = model.getScreen();
            }
        }
        // Kept separate from the read step so that a null model still pushes nulls into the views.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, modelMainText);
            TextViewBindingAdapter.setText(this.mboundView2, modelScreen);
        }
    }

    public static SessionLineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SessionLineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.session_line, root, attachToRoot, bindingComponent);
    }

    public static SessionLineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SessionLineBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates unattached and then binds, so the tag check in bind applies.
        return bind(inflater.inflate(R.layout.session_line, null, false), bindingComponent);
    }

    public static SessionLineBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SessionLineBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not match the session_line layout, for example a view that
        // has no tag.
        if (!"layout/session_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SessionLineBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
