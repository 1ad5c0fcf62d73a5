/*
 * Binds the scrolling session_picker layout to a SessionPickerModel. The layout has an image, a
 * title and a description, plus an included session_time layout that a nested SessionTimeBinding
 * drives. setModel sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings pushes the image
 * URL, title and description whenever either bit is set, then always lets the nested binding run
 * its own pass. invalidateAll and hasPendingBindings also forward to the nested binding, so parent
 * and child refresh together.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.feature.concessions.sessionpicker.SessionPickerModel;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

public class SessionPickerBinding extends ViewDataBinding  {
    /**
     * Sized to the seven binding slots that mapBindings fills below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    static {
        // Registers session_time as included inside slot 2, the inner LinearLayout, with its
        // binding placed in slot 5.
        sIncludes.setIncludes(2, new String[] {"session_time"},
            new int[] {5},
            new int[] {R.layout.session_time});
        // The id-only container goes to slot 6, after the five tagged views and the include.
        sViewsWithIds = new SparseIntArray();
        // id of sessionModelContainer
        sViewsWithIds.put(R.id.session_model_container, 6);
    }
    public final LinearLayout sessionModelContainer;
    // views
    private final ScrollView mboundView0;
    private final ImageView mboundView1;
    private final LinearLayout mboundView2;
    private final SessionTimeBinding mboundView21;
    private final TextView mboundView3;
    private final TextView mboundView4;
    // variables
    private SessionPickerModel mModel;
    private long mDirtyFlags = -1L;

    public SessionPickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 4 are tagged views, slot 5 is the nested binding and slot 6 is the container
        // found by id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (SessionTimeBinding) bindings[5];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView21);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Found through its id rather than a binding tag, so its tag is left unchanged.
        this.sessionModelContainer = (LinearLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Forwarded so that a full refresh also rewrites the included session time, not just this
        // layout's views.
        mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when only the child is dirty, even if this binding's own flags are
        // 0.
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the model id is accepted; others return false, and a value of the wrong type throws
        // ClassCastException.
        if (BR.model == variableId) {
            setModel((SessionPickerModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(SessionPickerModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 covers all four model reads below; no single property has its own bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public SessionPickerModel getModel() {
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
            // Taken and cleared under the lock so a concurrent setModel lands in the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // model
        SessionPickerModel model = mModel;
        int modelDefaultAndErrorImageId = 0;
        // model.imageURL
        java.lang.String modelImageURL = null;
        java.lang.String modelFilmTitle = null;
        java.lang.String modelDescription = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // With a null model this stays 0 and all three strings stay null, and they are
                // still written out below.
                modelDefaultAndErrorImageId = model.getDefaultAndErrorImageId();
                // read model.imageURL
                modelImageURL = model.getImageURL();
                // read model.filmTitle
                modelFilmTitle = model.getFilmTitle();
                // read model.description
                modelDescription = model.getDescription();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // setContentDescription exists only from API level 4, so older devices skip it; the
            // film title doubles as the image's description.
            if (getBuildSdkInt() >= 4) {
                this.mboundView1.setContentDescription(modelFilmTitle);
            }
            // The same resource id serves as both placeholder and error image; with a null model
            // both are 0.
            Bindings.loadImage(this.mboundView1, modelImageURL, modelDefaultAndErrorImageId, modelDefaultAndErrorImageId);
            TextViewBindingAdapter.setText(this.mboundView3, modelFilmTitle);
            TextViewBindingAdapter.setText(this.mboundView4, modelDescription);
        }
        // Runs on every pass whatever this binding's bits are; the child's own flags decide
        // whether it changes anything.
        executeBindingsOn(mboundView21);
    }

    public static SessionPickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SessionPickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.session_picker, root, attachToRoot, bindingComponent);
    }

    public static SessionPickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SessionPickerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates unattached and then binds, so the tag check applies.
        return bind(inflater.inflate(R.layout.session_picker, null, false), bindingComponent);
    }

    public static SessionPickerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SessionPickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root view whose tag is not that of the session_picker layout.
        if (!"layout/session_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SessionPickerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
