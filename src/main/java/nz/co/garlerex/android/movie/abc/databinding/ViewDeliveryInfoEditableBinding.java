/*
 * Binds a visibility flag and a comment string to a delivery information block that holds a
 * multiline comment editor, with two-way binding for the comment. Setters store the value, set a
 * dirty bit (0x1 visible, 0x2 comment, 0x4 full invalidation) and request a rebind.
 * executeBindings then copies and clears the bits and updates only the affected views. Text typed
 * into the editor flows back through an inverse binding listener into setComment, which schedules
 * the comment to be written back to the editor on the next pass.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.feature.concessions.MultilineDoneButtonEditText;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.InverseBindingListener;

public class ViewDeliveryInfoEditableBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final MultilineDoneButtonEditText viewConcessionOrderCommentEditText;
    public final LinearLayout viewDeliveryInformationEditableRoot;

    // variables
    private boolean mVisible;
    String mComment;
    private long mDirtyFlags = -1L;

    // Writes the edited text back into the comment variable
    private InverseBindingListener viewConcessionOrderCommentEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(viewConcessionOrderCommentEditText);
            String comment = mComment;
            if ((ViewDeliveryInfoEditableBinding.this) != null) {
                ViewDeliveryInfoEditableBinding.this.setComment(callbackArg_0);
            }
        }
    };

    public ViewDeliveryInfoEditableBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since neither variable is an observable; onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.viewConcessionOrderCommentEditText = (MultilineDoneButtonEditText) bindings[1];
        this.viewConcessionOrderCommentEditText.setTag(null);
        this.viewDeliveryInformationEditableRoot = (LinearLayout) bindings[0];
        this.viewDeliveryInformationEditableRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x4, which the text, watcher and visibility masks all
            // include, so the next pass rebinds all three.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A non-boolean value for visible fails at the cast, and a null one fails at unboxing; ids
        // other than visible and comment return false.
        if (BR.visible == variableId) {
            setVisible((boolean) variable);
        } else if (BR.comment == variableId) {
            setComment((String) variable);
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

    public void setComment(String comment) {
        this.mComment = comment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.comment);
        super.requestRebind();
    }

    public String getComment() {
        return mComment;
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visible = mVisible;
        String comment = mComment;

        // Runs for a new comment (0x2) or a full invalidation (0x4). When the update came from the
        // editor itself, the adapter's setText leaves the editor alone if its text already
        // matches, so the round trip through the listener stops there.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.viewConcessionOrderCommentEditText, comment);
        }
        // The watcher is attached only on a full invalidation, as after construction, and not on
        // each comment change. For example, flags of 0x2 alone update the text but skip this step.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.viewConcessionOrderCommentEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, viewConcessionOrderCommentEditTextandroidTextAttrChanged);
        }
        // Only a visibility change (0x1) or a full invalidation rebinds the root's visibility; a
        // comment-only pass (0x2) skips it.
        if ((dirtyFlags & 0x5L) != 0) {
            Bindings.bindVisibility(this.viewDeliveryInformationEditableRoot, visible);
        }
    }

    public static ViewDeliveryInfoEditableBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDeliveryInfoEditableBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_delivery_info_editable, root, attachToRoot, bindingComponent);
    }


    public static ViewDeliveryInfoEditableBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then binds through bind, which checks the root's layout tag.
     */
    public static ViewDeliveryInfoEditableBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_delivery_info_editable, null, false), bindingComponent);
    }


    public static ViewDeliveryInfoEditableBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDeliveryInfoEditableBinding bind(View view, DataBindingComponent bindingComponent) {
        // Fails unless the view's tag names this layout, so only a root inflated from
        // view_delivery_info_editable is accepted.
        if (!"layout/view_delivery_info_editable_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewDeliveryInfoEditableBinding(bindingComponent, view);
    }

}
