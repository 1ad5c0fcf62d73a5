/*
 * Binds the share_button image to a ShareButtonModel and a ShareButtonTapEvent. The model's
 * description becomes the image's content description, and a tap reports the model's session model
 * id to the handler. There are three bits: 0x1 for the share item, 0x2 for the tap handler and 0x4
 * for a full refresh. executeBindings rewrites the description on 0x1 or 0x4 and attaches the
 * click listener only on 0x4. The click code reads both variables at tap time.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.sessions.sharing.ShareButtonModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.sharing.ShareButtonTapEvent;

import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

public class ShareButtonBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ImageView mboundView0;
    // variables
    private ShareButtonModel mShareItem;
    private ShareButtonTapEvent mShareButtonTapEvent;
    /**
     * Starts fully set, then is narrowed to 0x4 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback21;

    public ShareButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot: the root ImageView.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (ImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 1);
        // Runs after the listener exists, because the first pass attaches mCallback21.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The refresh bit passes both tests in executeBindings, so the first pass sets the
                // description and attaches the listener.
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
        // Unrecognised ids return false and store nothing; a mistyped value throws
        // ClassCastException.
        if (BR.shareItem == variableId) {
            setShareItem((ShareButtonModel) variable);
        }
        else if (BR.shareButtonTapEvent == variableId) {
            setShareButtonTapEvent((ShareButtonTapEvent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShareItem(ShareButtonModel ShareItem) {
        this.mShareItem = ShareItem;
        synchronized(this) {
            // Bit 0x1 makes the next pass re-read the description.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.shareItem);
        super.requestRebind();
    }
    public ShareButtonModel getShareItem() {
        return mShareItem;
    }
    public void setShareButtonTapEvent(ShareButtonTapEvent ShareButtonTapEvent) {
        this.mShareButtonTapEvent = ShareButtonTapEvent;
        synchronized(this) {
            // Bit 0x2 changes no view, since the handler is looked up only when the image is
            // tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.shareButtonTapEvent);
        super.requestRebind();
    }
    public ShareButtonTapEvent getShareButtonTapEvent() {
        return mShareButtonTapEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock so that setters running during the pass are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // model
        ShareButtonModel model = mShareItem;
        java.lang.String modelDescription = null;

        // The mask 0x5 is item or refresh. Setting only the handler gives 0x2, and 0x2 & 0x5 = 0,
        // so the description is not rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null item leaves the description null.
            if (model != null) {
                // read model.description
                modelDescription = model.getDescription();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // setContentDescription is only available from API level 4, so older devices skip it.
            if (getBuildSdkInt() >= 4) {
                this.mboundView0.setContentDescription(modelDescription);
            }
        }
        // Only a full refresh attaches the listener; later item or handler changes leave it in
        // place.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback21);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int __internalId, View callbackArg) {
        // shareItem;
        ShareButtonModel shareItem = mShareItem;
        // shareButtonTapEvent;
        ShareButtonTapEvent shareButtonTapEvent = mShareButtonTapEvent;
        // shareButtonTapEvent != null ? true : false;
        boolean shareButtonTapEventJavaLangObjectNull = false;

        shareButtonTapEventJavaLangObjectNull = (mShareButtonTapEvent) != (null);
        // Both the handler and the item must be set, so a tap before either setter runs is
        // ignored.
        if (shareButtonTapEventJavaLangObjectNull && shareItem != null) {
            // The id is read at tap time, so it always reflects the item most recently set.
            shareButtonTapEvent.onShareButtonTap(shareItem.getAttrSessionModelId());
        }
    }
    public static ShareButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ShareButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.share_button, root, attachToRoot, bindingComponent);
    }

    public static ShareButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ShareButtonBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates unattached and then binds, so the tag check applies.
        return bind(inflater.inflate(R.layout.share_button, null, false), bindingComponent);
    }

    public static ShareButtonBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ShareButtonBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the root view was not inflated from the share_button layout.
        if (!"layout/share_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShareButtonBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): shareItem
        flag 1 (0x2L): shareButtonTapEvent
        flag 2 (0x4L): null
    flag mapping end*/
}
