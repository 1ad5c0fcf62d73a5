/*
 * Shows a SessionItemModel's formatted time in a single TextView and passes taps on it to a
 * SessionTapEvent. There are three bits: 0x1 for the tap handler, 0x2 for the session item and 0x4
 * for a full refresh set by invalidateAll. The text is rewritten on 0x2 or 0x4, and the click
 * listener is attached only on 0x4. The handler and item are read when a tap happens.
 * SessionPickerBinding includes this layout and drives a nested instance of it.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.SessionTapEvent;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;

import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

public class SessionTimeBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView mboundView0;
    // variables
    private SessionTapEvent mSessionTapEvent;
    private SessionItemModel mSessionItem;
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback24;

    public SessionTimeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The single slot is the root TextView itself.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new OnClickListener(this, 1);
        // Must follow the listener's creation, because the scheduled pass attaches mCallback24.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with the refresh bit, which satisfies both tests in
                // executeBindings.
                mDirtyFlags = 0x4L;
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
        // Unknown ids return false and leave both variables as they were.
        if (BR.sessionTapEvent == variableId) {
            setSessionTapEvent((SessionTapEvent) variable);
        }
        else if (BR.sessionItem == variableId) {
            setSessionItem((SessionItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSessionTapEvent(SessionTapEvent SessionTapEvent) {
        this.mSessionTapEvent = SessionTapEvent;
        synchronized(this) {
            // The handler bit changes no view; a new handler is used on the next tap because the
            // click code reads the field at tap time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sessionTapEvent);
        super.requestRebind();
    }
    public SessionTapEvent getSessionTapEvent() {
        return mSessionTapEvent;
    }
    public void setSessionItem(SessionItemModel SessionItem) {
        this.mSessionItem = SessionItem;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the formatted time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.sessionItem);
        super.requestRebind();
    }
    public SessionItemModel getSessionItem() {
        return mSessionItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen under the lock, so bits set during the pass are kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // model
        SessionItemModel model = mSessionItem;
        java.lang.String modelTimeFormatted = null;

        // The mask 0x6 is item or refresh. Setting only the tap handler gives 0x1, and 0x1 & 0x6 =
        // 0, so the text is left untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            // A null item leaves the text null.
            if (model != null) {
                // read model.timeFormatted
                modelTimeFormatted = model.getTimeFormatted();
            }
        }
        // The listener is attached only on a full refresh, which happens once at construction
        // unless invalidateAll is called again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback24);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, modelTimeFormatted);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int __internalId, View callbackArg) {
        // sessionTapEvent;
        SessionTapEvent sessionTapEvent = mSessionTapEvent;
        // sessionItem;
        SessionItemModel sessionItem = mSessionItem;
        // sessionTapEvent != null ? true : false;
        boolean sessionTapEventJavaLangObjectNull = false;

        // A tap with no handler set does nothing; the item may be null and is passed on as-is.
        sessionTapEventJavaLangObjectNull = (mSessionTapEvent) != (null);
        if (sessionTapEventJavaLangObjectNull) {
            sessionTapEvent.onSessionTap(sessionItem);
        }
    }
    public static SessionTimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SessionTimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.session_time, root, attachToRoot, bindingComponent);
    }

    public static SessionTimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SessionTimeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates unattached and then binds, so the layout tag is verified.
        return bind(inflater.inflate(R.layout.session_time, null, false), bindingComponent);
    }

    public static SessionTimeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SessionTimeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the view's tag does not match the session_time layout.
        if (!"layout/session_time_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SessionTimeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): sessionTapEvent
        flag 1 (0x2L): sessionItem
        flag 2 (0x4L): null
    flag mapping end*/
}
