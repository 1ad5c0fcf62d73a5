/*
 * Binds one voucher ticket row to a Ticket and shows the ticket's Barcode field in a single text
 * view. setTicket stores the ticket, sets dirty bit 1 and requests a rebind. executeBindings takes
 * and clears the bits under the lock and writes the barcode when the ticket or initial bit is set.
 * The price and remove text views are exposed as public fields and receive no bound values here,
 * so callers fill or wire them. The static inflate and bind methods build instances, and bind
 * accepts only a root view carrying this layout's tag.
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

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import nz.co.garlerex.android.movie.abc.models.Ticket;

public class ListTicketVoucherItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final TextView listTicketVoucherRowPrice;
    /**
     * Dirty bits are 1 for the ticket and 2 for the initial bind. The constructor's invalidateAll
     * replaces the starting value with 2.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    private Ticket mTicket;

    public final TextView ticketVoucherItemBarcode;

    public final TextView ticketVoucherItemRemoveText;

    public ListTicketVoucherItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Indices 2 and 3 come from the id table in the static block, so only the tagged views at
        // 0 and 1 have their tags cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.listTicketVoucherRowPrice = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ticketVoucherItemBarcode = (TextView) bindings[1];
        this.ticketVoucherItemBarcode.setTag(null);
        this.ticketVoucherItemRemoveText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Leaves only bit 2, which mask 3 accepts, so the next pass writes the barcode even
            // before a ticket is set.
            this.mDirtyFlags = 2L;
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
        boolean variableSet = true;
        if (BR.ticket == variableId) {
            setTicket((Ticket) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTicket(Ticket Ticket) {
        // No observable registration is made for the ticket. Later changes inside the same Ticket
        // object are not picked up until setTicket or invalidateAll is called again.
        this.mTicket = Ticket;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.ticket);
        super.requestRebind();
    }

    public Ticket getTicket() {
        return this.mTicket;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered as observable, so no field change applies.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String ticketBarcode = null;
        // Reading and clearing under the lock keeps bits set by a concurrent setTicket for the
        // following pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Ticket ticket = this.mTicket;
        // 3 is ticket bit 1 plus initial bit 2. With a null ticket, ticketBarcode stays null and
        // null is written to the barcode view.
        if ((3 & dirtyFlags) != 0 && ticket != null) {
            ticketBarcode = ticket.Barcode;
        }
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.ticketVoucherItemBarcode, ticketBarcode);
        }
    }

    /**
     * Inflates through DataBindingUtil with the default component, optionally attaching to the
     * given parent.
     */
    public static ListTicketVoucherItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListTicketVoucherItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.list_ticket_voucher_item, root, attachToRoot, bindingComponent);
    }

    public static ListTicketVoucherItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListTicketVoucherItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the result, so the root is not attached anywhere.
        return bind(inflater.inflate(R.layout.list_ticket_voucher_item, null, false), bindingComponent);
    }

    public static ListTicketVoucherItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListTicketVoucherItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws with its tag in
        // the message.
        if ("layout/list_ticket_voucher_item_0".equals(view.getTag())) {
            return new ListTicketVoucherItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes = null;
        // Maps the price and remove text ids to indices 2 and 3 so mapBindings finds those views
        // by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_ticket_voucher_row_price, 2);
        sViewsWithIds.put(R.id.ticket_voucher_item_remove_text, 3);
    }
}
