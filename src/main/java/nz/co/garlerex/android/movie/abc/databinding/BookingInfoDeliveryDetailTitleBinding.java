/*
 * Shows the name of a booking's cinema in the heading row of a food and drink order. setBooking
 * stores the booking, sets bit 0x1 and requests a rebind. executeBindings then takes and clears
 * the dirty bits under the lock. When the booking bit or the full-rebind bit is set, it reads
 * booking.cinema.name and writes it into the TextView. The inflate overloads and bind are the ways
 * to create the binding for this layout.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;

/**
 * Binds the title row of a food and drink order: the booking's cinema name under a fixed heading.
 * Flag bits: 0x1 booking changed, 0x2 full rebind.
 */
public class BookingInfoDeliveryDetailTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    // variables
    private Booking mBooking;

    /**
     * Every bit stays set until the constructor's invalidateAll replaces the flags with the
     * full-rebind bit 0x2.
     */
    private long mDirtyFlags = -1L;

    public BookingInfoDeliveryDetailTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are two bound views: the root at index 0 and the name TextView at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind replaces any pending booking bit. The value 0x2 on its own still
                // passes the 0x3 mask in executeBindings.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.booking == variableId) {
            setBooking((Booking) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * This sets only the booking bit. The text changes when executeBindings runs for the rebind
     * requested here.
     */
    public void setBooking(Booking Booking) {
        this.mBooking = Booking;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.booking);
        super.requestRebind();
    }

    public Booking getBooking() {
        return mBooking;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A setBooking that arrives
            // during this pass therefore sets a fresh bit and gets its own rebind instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Booking booking = mBooking;
        Cinema bookingCinema = null;
        java.lang.String bookingCinemaName = null;

        // The 0x3 mask covers both bits. After only setBooking the flags are 0x1, and 0x1 & 0x3 =
        // 1, so the name is read again. With flags at 0 the view is left as it is.
        if ((dirtyFlags & 0x3L) != 0) {
                // read booking.cinema.name; a missing booking or cinema leaves the name empty
                if (booking != null) {
                    bookingCinema = booking.getCinema();
                }
                if (bookingCinema != null) {
                    bookingCinemaName = bookingCinema.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, bookingCinemaName);
        }
    }

    public static BookingInfoDeliveryDetailTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the app's default DataBindingComponent to the full overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BookingInfoDeliveryDetailTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BookingInfoDeliveryDetailTitleBinding>inflate(inflater, R.layout.booking_info_delivery_detail_title, root, attachToRoot, bindingComponent);
    }

    public static BookingInfoDeliveryDetailTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view fails at once with a
        // RuntimeException that shows the tag it found.
        if (!"layout/booking_info_delivery_detail_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookingInfoDeliveryDetailTitleBinding(bindingComponent, view);
    }
}
