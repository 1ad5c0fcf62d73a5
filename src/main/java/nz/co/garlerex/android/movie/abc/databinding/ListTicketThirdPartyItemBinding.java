/*
 * Binds one third-party ticket row to a ThirdPartyTicketModel and an IOnTicketRemoveTap callback.
 * Setters store a variable, set a dirty bit and request a rebind. executeBindings later takes and
 * clears those bits under the object lock, writes the card member and price total into two text
 * views, hides the price view when the price is empty, and attaches the click callback on the
 * first pass. A tap on the remove text reaches _internalCallbackOnClick, which hands the current
 * model to the callback when one is set. The static inflate and bind methods build instances, and
 * bind accepts only a root view carrying this layout's tag.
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
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap;
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.ThirdPartyTicketModel;

import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import unnamed.StringUtils;

public class ListTicketThirdPartyItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Click listener created once with source id 1; it routes taps on the remove text back into
     * _internalCallbackOnClick on this binding.
     */
    private final View.OnClickListener mCallback1;
    private ThirdPartyTicketModel mModel;
    /**
     * Dirty bits are 1 for the model, 2 for the remove callback and 4 for the initial bind. The
     * constructor's call to invalidateAll replaces this starting value with 4.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public final TextView ticketVoucherItemRemoveText;

    private IOnTicketRemoveTap mOnTicketRemoveTap;

    private final TextView mboundView1;
    private final TextView mboundView2;

    public ListTicketThirdPartyItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the root and its three bound children into an array of four, and indices 0 to 3
        // must match the casts below. Each view's tag is cleared once it has been mapped.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.ticketVoucherItemRemoveText = (TextView) bindings[3];
        this.ticketVoucherItemRemoveText.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        // Schedules the first binding pass so the views are filled before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, leaving only bit 4. Masks 5 and 4 in executeBindings
            // both accept it, so the next pass writes the texts and installs the click listener.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for a variable this layout does not declare, so generic callers can tell
        // the value was ignored.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((ThirdPartyTicketModel) variable);
        } else if (BR.onTicketRemoveTap == variableId) {
            setOnTicketRemoveTap((IOnTicketRemoveTap) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(ThirdPartyTicketModel Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public ThirdPartyTicketModel getModel() {
        return this.mModel;
    }

    public void setOnTicketRemoveTap(IOnTicketRemoveTap OnTicketRemoveTap) {
        this.mOnTicketRemoveTap = OnTicketRemoveTap;
        synchronized (this) {
            // Bit 2 is not tested in executeBindings. The click handler reads mOnTicketRemoveTap
            // at tap time, so a new callback takes effect without any view update.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.onTicketRemoveTap);
        super.requestRebind();
    }

    public IOnTicketRemoveTap getOnTicketRemoveTap() {
        return this.mOnTicketRemoveTap;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (the constructor passes 0 to super), so there are no field
        // changes to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // 0 is View.VISIBLE, so the price view shows unless the price is found empty below.
        int visibility = 0;
        long dirtyFlags = 0;
        String cardMember = null;
        String PriceTotal = null;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a setter that runs during this
            // pass sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ThirdPartyTicketModel Model = this.mModel;
        // 5 is model bit 1 plus initial bit 4. After setModel alone the flags are 1, and 1 & 5 is
        // nonzero, so both texts are rewritten. After setOnTicketRemoveTap alone they are 2, and 2
        // & 5 is 0, so nothing here runs.
        if ((5 & dirtyFlags) != 0) {
            // With a null model both strings stay null and are written to the views as null.
            if (Model != null) {
                cardMember = Model.getCardMember();
                PriceTotal = Model.getPriceTotal();
            }
            boolean priceTotalIsEmpty = StringUtils.isEmpty(PriceTotal);
            if ((5 & dirtyFlags) != 0) {
                if (priceTotalIsEmpty) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // Hide the price when there is none
            if (priceTotalIsEmpty) {
                visibility = View.GONE;
            }
        }
        if ((5 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, cardMember);
            TextViewBindingAdapter.setText(this.mboundView2, PriceTotal);
            this.mboundView2.setVisibility(visibility);
        }
        // Only the initial pass installs the listener; later model changes leave the same listener
        // in place.
        if ((4 & dirtyFlags) != 0) {
            this.ticketVoucherItemRemoveText.setOnClickListener(this.mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Both fields are read at tap time, so the model passed is whichever was set last, and it
        // may be null.
        ThirdPartyTicketModel Model = this.mModel;
        IOnTicketRemoveTap OnTicketRemoveTap = this.mOnTicketRemoveTap;
        boolean onTicketRemoveTapJavaLangObjectNull = false;
        if (OnTicketRemoveTap != null) {
            onTicketRemoveTapJavaLangObjectNull = true;
        }
        if (onTicketRemoveTapJavaLangObjectNull) {
            OnTicketRemoveTap.remove(Model);
        }
    }

    public static ListTicketThirdPartyItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListTicketThirdPartyItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.list_ticket_third_party_item, root, attachToRoot, bindingComponent);
    }

    public static ListTicketThirdPartyItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListTicketThirdPartyItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the result, so the root is not attached anywhere.
        return bind(inflater.inflate(R.layout.list_ticket_third_party_item, null, false), bindingComponent);
    }

    public static ListTicketThirdPartyItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListTicketThirdPartyItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag written for this layout must match exactly; any other view, including one
        // from a different layout, throws.
        if ("layout/list_ticket_third_party_item_0".equals(view.getTag())) {
            return new ListTicketThirdPartyItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // The layout has no included layouts and no views looked up only by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
