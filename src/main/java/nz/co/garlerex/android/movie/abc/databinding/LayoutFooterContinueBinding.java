/*
 * Binds the continue footer: the next button's enabled state follows an observed
 * ObservableBoolean, and its click calls the IFooterHandler's onContinue. Setters mark dirty bits
 * and request a rebind; executeBindings reads the enabled flag into the button and attaches the
 * click listener only on a full pass. The handler is never pushed into a view; the click callback
 * reads whichever handler is set at the moment of the click.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.ObservableBoolean;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterHandler;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import android.databinding.ViewDataBinding;

public class LayoutFooterContinueBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Two static blocks run in textual order: the first creates the map and the second fills it,
     * so the array exists before put is called.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button wizardBottomNextButton;
    public final ProgressBar wizardBottomSpinner;
    /**
     * The only callback, id 1, attached to the next button.
     */
    private final View.OnClickListener mCallback26;
    private ObservableBoolean mIsFooterEnabled;
    private IFooterHandler mFooterHandler;
    /**
     * Dirty bits: 1 enabled observable replaced or changed, 2 handler replaced, 4 full pass.
     */
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    static {
        sViewsWithIds.put(R.id.wizard_bottom_spinner, 2);
    }

    public LayoutFooterContinueBinding(DataBindingComponent bindingComponent, View view) {
        // The 1 is the single observable local id, 0, used for the enabled flag.
        super(bindingComponent, view, 1);
        this.mDirtyFlags = -1L;
        // Three slots and no includes; the spinner, slot 2, is found by id and is never bound to a
        // value.
        Object[] viewsBindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) viewsBindings[0];
        this.mboundView0.setTag(null);
        this.wizardBottomNextButton = (Button) viewsBindings[1];
        this.wizardBottomNextButton.setTag(null);
        this.wizardBottomSpinner = (ProgressBar) viewsBindings[2];
        this.setRootTag(view);
        this.mCallback26 = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    public static LayoutFooterContinueBinding inflate(LayoutInflater inflater, ViewGroup rootValue, boolean attachValue) {
        return LayoutFooterContinueBinding.inflate(inflater, rootValue, attachValue, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutFooterContinueBinding inflate(LayoutInflater inflater, ViewGroup rootValue, boolean attachValue, DataBindingComponent component) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_footer_continue, rootValue, attachValue, component);
    }

    public static LayoutFooterContinueBinding inflate(LayoutInflater inflater) {
        return LayoutFooterContinueBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutFooterContinueBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return LayoutFooterContinueBinding.bind(inflater.inflate(R.layout.layout_footer_continue, null, false), component);
    }

    public static LayoutFooterContinueBinding bind(View view) {
        return LayoutFooterContinueBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutFooterContinueBinding bind(View view, DataBindingComponent component) {
        if (!"layout/layout_footer_continue_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutFooterContinueBinding(component, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 matches both masks in executeBindings, so a full pass sets the enabled state and
            // attaches the listener.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable ids 18 and 22 are accepted; any other id returns false.
            case 18: {
                this.setFooterHandler((IFooterHandler) variable);
                break;
            }
            case 22: {
                this.setIsFooterEnabled((ObservableBoolean) variable);
                break;
            }
            default: {
                variableSet = false;
            }
        }
        return variableSet;
    }

    public void setFooterHandler(IFooterHandler FooterHandler) {
        this.mFooterHandler = FooterHandler;
        synchronized (this) {
            // Bit 2 matches no mask in executeBindings; a new handler takes effect on the next
            // click, because the callback reads mFooterHandler then.
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(BR.footerHandler);
        super.requestRebind();
    }

    public IFooterHandler getFooterHandler() {
        return this.mFooterHandler;
    }

    public void setIsFooterEnabled(ObservableBoolean IsFooterEnabled) {
        // Registering first moves the listener from the old observable to the new one; passing
        // null unregisters it, and the button is disabled on the next pass.
        this.updateRegistration(0, IsFooterEnabled);
        this.mIsFooterEnabled = IsFooterEnabled;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.isFooterEnabled);
        super.requestRebind();
    }

    public ObservableBoolean getIsFooterEnabled() {
        return this.mIsFooterEnabled;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeIsFooterEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIsFooterEnabled(ObservableBoolean IsFooterEnabled, int fieldId) {
        // A value change arrives as field id 0; other ids are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        boolean isFooterEnabledGet = false;
        ObservableBoolean isFooterEnabled = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
            // The observable is read under the same lock as the flags, so the snapshot matches
            // what the setter stored.
            isFooterEnabled = this.mIsFooterEnabled;
        }
        // 5 is 4|1. For example, after setIsFooterEnabled(null) the flags are 1, 1&5 is nonzero,
        // and the null observable leaves false, so the button is disabled.
        if ((5L & dirtyFlags) != 0L) {
            if (isFooterEnabled != null) {
                isFooterEnabledGet = isFooterEnabled.get();
            }
        }
        if ((dirtyFlags & 5L) != 0L) {
            this.wizardBottomNextButton.setEnabled(isFooterEnabledGet);
        }
        if ((dirtyFlags & 4L) != 0L) {
            // Only a full pass attaches the listener; it is never detached or replaced.
            this.wizardBottomNextButton.setOnClickListener(this.mCallback26);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // With one callback, sourceId is not checked; the handler is read at click time, and a
        // null handler means the click does nothing.
        IFooterHandler footerHandler = this.mFooterHandler;
        boolean hasListener = footerHandler != null;
        if (!hasListener) {
            return;
        }

        footerHandler.onContinue();
    }
}
