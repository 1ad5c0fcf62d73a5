/*
 * Fills a LinearLayout of seven text views from a BookingOverlayModel: booking title, rating,
 * cinema name, date and time, quantity, price and loyalty points. The rating, quantity and
 * loyalty-point rows are shown or removed according to the model's three display flags. Nothing in
 * the model is observed. The views refresh only when setModel or invalidateAll sets a bit in
 * mDirtyFlags and the scheduled executeBindings runs, calling every getter once. Instances come
 * from inflate or bind, which check the root's layout tag.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingOverlayModel;

public class BookingOverlayViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView1 to mboundView7 receive, in order, the booking title, rating, cinema name, date
     * and time, quantity, price and loyalty points.
     */
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    // variables
    private BookingOverlayModel mModel;

    /**
     * Bit 0 (0x1) means the model was set and bit 1 (0x2) means a full refresh; there is no bit
     * for field changes because nothing is observed.
     */
    private long mDirtyFlags = -1;
    public BookingOverlayViewBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots: changes made inside the model after binding are not shown until
        // setModel or invalidateAll is called again.
        super(bindingComponent, root, 0);
        // Eight entries: the root at index 0 and the text views at 1 through 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first pass runs even without a model, clearing every text and hiding the
        // three optional rows.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the model variable belongs to this layout; any other id returns false.
        if (BR.model == variableId) {
            setModel((BookingOverlayModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Setting the same model again still forces a full re-read. With null, the next pass empties
     * every text and hides the optional rows.
     */
    public void setModel(@Nullable BookingOverlayModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public BookingOverlayModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change can trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock, so a setModel during the pass leaves its bit for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelGetBookingTitle = null;
        int modelDisplayQuantityViewVISIBLEViewGONE = 0;
        java.lang.String modelGetQuantity = null;
        BookingOverlayModel model = mModel;
        java.lang.String modelGetRating = null;
        int modelDisplayRatingViewVISIBLEViewGONE = 0;
        java.lang.String modelGetCinemaName = null;
        java.lang.String modelGetPrice = null;
        java.lang.String modelGetLoyaltyPoints = null;
        int modelDisplayLoyaltyPointsViewVISIBLEViewGONE = 0;
        java.lang.String modelGetDateAndTime = null;
        boolean modelDisplayQuantity = false;
        boolean modelDisplayRating = false;
        boolean modelDisplayLoyaltyPoints = false;

        // Both bits lead to the same full refresh; for example, flags 0x1 after setModel gives 0x1
        // & 0x3 = 1, so all ten values are read.
        if ((dirtyFlags & 0x3L) != 0) {


                // With no model, every string stays null and every display flag stays false.
                if (model != null) {
                    // read model.getBookingTitle()
                    modelGetBookingTitle = model.getBookingTitle();
                    // read model.getQuantity()
                    modelGetQuantity = model.getQuantity();
                    // read model.getRating()
                    modelGetRating = model.getRating();
                    // read model.getCinemaName()
                    modelGetCinemaName = model.getCinemaName();
                    // read model.getPrice()
                    modelGetPrice = model.getPrice();
                    // read model.getLoyaltyPoints()
                    modelGetLoyaltyPoints = model.getLoyaltyPoints();
                    // read model.getDateAndTime()
                    modelGetDateAndTime = model.getDateAndTime();
                    // read model.displayQuantity
                    modelDisplayQuantity = model.isDisplayQuantity();
                    // read model.displayRating
                    modelDisplayRating = model.isDisplayRating();
                    // read model.displayLoyaltyPoints
                    modelDisplayLoyaltyPoints = model.isDisplayLoyaltyPoints();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelDisplayQuantity) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelDisplayRating) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelDisplayLoyaltyPoints) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read procees observable to boolean visibility model.displayQuantity ? View.VISIBLE : View.GONE
                modelDisplayQuantityViewVISIBLEViewGONE = modelDisplayQuantity ? android.view.View.VISIBLE : android.view.View.GONE;
                // read procees observable to boolean visibility model.displayRating ? View.VISIBLE : View.GONE
                modelDisplayRatingViewVISIBLEViewGONE = modelDisplayRating ? android.view.View.VISIBLE : android.view.View.GONE;
                // read procees observable to boolean visibility model.displayLoyaltyPoints ? View.VISIBLE : View.GONE
                modelDisplayLoyaltyPointsViewVISIBLEViewGONE = modelDisplayLoyaltyPoints ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Every view is written on each pass because there is no per-field tracking. A display
        // flag of true gives VISIBLE; false gives GONE, so the row takes no space. For example,
        // displayRating false hides mboundView2.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelGetBookingTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelGetRating);
            this.mboundView2.setVisibility(modelDisplayRatingViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelGetCinemaName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelGetDateAndTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelGetQuantity);
            this.mboundView5.setVisibility(modelDisplayQuantityViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelGetPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modelGetLoyaltyPoints);
            this.mboundView7.setVisibility(modelDisplayLoyaltyPointsViewVISIBLEViewGONE);
        }
    }
    @NonNull
    public static BookingOverlayViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BookingOverlayViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the root tag and builds the binding.
        return bind(inflater.inflate(nz.co.garlerex.android.movie.abc.R.layout.booking_overlay_view, null, false), bindingComponent);
    }
    @NonNull
    public static BookingOverlayViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BookingOverlayViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BookingOverlayViewBinding>inflate(inflater, nz.co.garlerex.android.movie.abc.R.layout.booking_overlay_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BookingOverlayViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BookingOverlayViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root not tagged as this layout's root is rejected with a RuntimeException.
        if (!"layout/booking_overlay_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookingOverlayViewBinding(bindingComponent, view);
    }
}
