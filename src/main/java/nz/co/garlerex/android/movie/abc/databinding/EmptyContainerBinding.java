/*
 * Binds an empty-state container layout to an EmptyContainerModel. The model decides whether the
 * whole container shows, whether its progress spinner shows, and what message its TextView
 * displays. setEmptyContainer stores the model, sets a dirty bit and requests a rebind.
 * executeBindings then takes and clears the flags under the lock, reads the model once, turns its
 * two booleans into VISIBLE or GONE, and applies them along with the message. The inflate and bind
 * methods produce an instance only for a root tagged with this layout.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.feature.sessions.EmptyContainerModel;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

public class EmptyContainerBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    private final ProgressBar mboundView1;
    private final TextView mboundView2;
    // variables
    private EmptyContainerModel mEmptyContainer;
    // dirty flags
    private long mDirtyFlags = -1L;

    public EmptyContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three tagged slots: the root LinearLayout, the ProgressBar and the message TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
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
        // Any id other than emptyContainer returns false and stores nothing.
        if (BR.emptyContainer == variableId) {
            setEmptyContainer((EmptyContainerModel) variable);
        }
        else {
            variableSet = false;
                }
        return variableSet;
    }

    public void setEmptyContainer(EmptyContainerModel EmptyContainer) {
        // The model is stored before the dirty bit is set, so a pass that sees the bit reads this
        // model.
        this.mEmptyContainer = EmptyContainer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.emptyContainer);
        super.requestRebind();
    }

    public EmptyContainerModel getEmptyContainer() {
        return mEmptyContainer;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a setter during the pass queues another
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean emptyContainerShowLayout = false;
        boolean emptyContainerShowSpinner = false;
        nz.co.garlerex.android.movie.abc.feature.sessions.EmptyContainerModel emptyContainer = mEmptyContainer;
        int emptyContainerShowLayoutViewVISIBLEViewGONE = 0;
        int emptyContainerShowSpinnerViewVISIBLEViewGONE = 0;
        java.lang.String emptyContainerMessage = null;

        // Mask 0x3 matches either a new model or a full refresh.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both booleans stay false, so the whole container and its
                // spinner become GONE and the message becomes null.
                if (emptyContainer != null) {
                    // read emptyContainer.showLayout
                    emptyContainerShowLayout = emptyContainer.isShowLayout();
                    // read emptyContainer.message
                    emptyContainerMessage = emptyContainer.getMessage();
                    // read emptyContainer.showSpinner
                    emptyContainerShowSpinner = emptyContainer.isShowSpinner();
                }
            // The bits 0x4 and 0x8, and 0x10 and 0x20 below, only record in the local copy which
            // visibility branch was chosen.
            if((dirtyFlags & 0x3L) != 0) {
                if(emptyContainerShowLayout) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(emptyContainerShowSpinner) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read emptyContainer.showLayout ? View.VISIBLE : View.GONE
                emptyContainerShowLayoutViewVISIBLEViewGONE = ((emptyContainerShowLayout) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read emptyContainer.showSpinner ? View.VISIBLE : View.GONE
                emptyContainerShowSpinnerViewVISIBLEViewGONE = ((emptyContainerShowSpinner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For example, a model with showLayout true, showSpinner false and a message sets the
        // container VISIBLE, hides the spinner and shows the message.
        if ((dirtyFlags & 0x3L) != 0) {

            // The root's own visibility follows showLayout, so hiding it hides the spinner and
            // message whatever their own values.
            this.mboundView0.setVisibility(emptyContainerShowLayoutViewVISIBLEViewGONE);
            this.mboundView1.setVisibility(emptyContainerShowSpinnerViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView2, emptyContainerMessage);
        }
    }

    public static EmptyContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EmptyContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EmptyContainerBinding>inflate(inflater, nz.co.garlerex.android.movie.abc.R.layout.empty_container, root, attachToRoot, bindingComponent);
    }

    public static EmptyContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static EmptyContainerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Goes through bind so that even a root inflated here must pass the layout tag check.
        return bind(inflater.inflate(nz.co.garlerex.android.movie.abc.R.layout.empty_container, null, false), bindingComponent);
    }

    public static EmptyContainerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static EmptyContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout fails with a RuntimeException that includes the tag it had.
        if (!"layout/empty_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyContainerBinding(bindingComponent, view);
    }

}
