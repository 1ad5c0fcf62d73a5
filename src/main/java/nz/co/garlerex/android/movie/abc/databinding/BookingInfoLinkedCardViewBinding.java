/*
 * Binds a clickable card to a LinkedBookingViewModel: title and subtitle go into two text views,
 * the view model's observable image URL goes to Bindings.loadImage for the image view, and taps on
 * the card call onClicked. Setting the view model, or an imageUrl change, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and updates
 * only the views they cover. Instances come from the static inflate and bind methods, which check
 * the root's layout tag.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedBookingViewModel;

/**
 * Implements the callback listener interface so the shared click object can route taps back here
 * with a source id.
 */
public class BookingInfoLinkedCardViewBinding extends ViewDataBinding implements OnClickListener.Listener  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final CardView TEMPABooking;
    public final ImageView deliveredConcessionsBarcodeImage;
    public final TextView deliveredConcessionsSubtitleTextView;
    public final TextView deliveredConcessionsTitleTextView;
    private LinkedBookingViewModel mViewModel;
    /**
     * Bit 0 (0x1) means imageUrl changed, bit 1 (0x2) means the view model was replaced, and bit 2
     * (0x4) means a full refresh; the constructor overwrites the -1 through invalidateAll.
     */
    private long mDirtyFlags = -1;

    /**
     * Created once with source id 1 and calling back into this binding, so it does not depend on
     * the current view model.
     */
    private final View.OnClickListener mCallback15;

    public BookingInfoLinkedCardViewBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, slot 0, which executeBindings fills with
        // viewModel.imageUrl.
        super(bindingComponent, root, 1);
        // Collects the root and its three children into an array of four, in the order the casts
        // below expect.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.TEMPABooking = (CardView) bindings[0];
        this.TEMPABooking.setTag(null);
        this.deliveredConcessionsBarcodeImage = (ImageView) bindings[3];
        this.deliveredConcessionsBarcodeImage.setTag(null);
        this.deliveredConcessionsSubtitleTextView = (TextView) bindings[2];
        this.deliveredConcessionsSubtitleTextView.setTag(null);
        this.deliveredConcessionsTitleTextView = (TextView) bindings[1];
        this.deliveredConcessionsTitleTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 1);
        // Starts with only the full-refresh bit, so the first pass attaches the click listener and
        // writes the texts and image even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only the viewModel variable belongs to this layout; any other id returns false and
        // changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedBookingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted: the next pass clears both texts, passes a null URL, drops the imageUrl
     * registration, and clicks then do nothing. ORing 0x2 keeps any bits already pending.
     */
    public void setViewModel(@Nullable LinkedBookingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public LinkedBookingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelImageUrl((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelImageUrl(android.databinding.ObservableField<String> ViewModelImageUrl, int fieldId) {
        // Only whole-object notifications set bit 0; any other field id returns false and causes
        // no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a bit set while the views are
            // updating survives for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetSubtitle = null;
        java.lang.String ViewModelImageUrlGet = null;
        java.lang.String viewModelGetTitle = null;
        nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedBookingViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> ViewModelImageUrl = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // Texts are re-read only when the view model was replaced or everything was
                // invalidated; an imageUrl change alone gives 0x1 & 0x6 = 0 and leaves them
                // untouched.
                if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                    // read viewModel.getSubtitle()
                    viewModelGetSubtitle = viewModel.getSubtitle();
                    // read viewModel.getTitle()
                    viewModelGetTitle = viewModel.getTitle();
                }


                if (viewModel != null) {
                    // read viewModel.imageUrl
                    ViewModelImageUrl = viewModel.imageUrl;
                }
                // Re-registers slot 0 on every pass so only the current view model's imageUrl is
                // observed; null removes the old registration.
                updateRegistration(0, ViewModelImageUrl);


                if (ViewModelImageUrl != null) {
                    // read viewModel.imageUrl.get()
                    ViewModelImageUrlGet = ViewModelImageUrl.get();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full refresh because the callback object never changes.
            this.TEMPABooking.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any bit; for example, flags 0x1 reloads only the image. The same
            // placeholder drawable fills both drawable arguments.
            Bindings.loadImage(this.deliveredConcessionsBarcodeImage, ViewModelImageUrlGet, getDrawableFromResource(deliveredConcessionsBarcodeImage, nz.co.garlerex.android.movie.abc.R.drawable.film_image_placeholder), getDrawableFromResource(deliveredConcessionsBarcodeImage, nz.co.garlerex.android.movie.abc.R.drawable.film_image_placeholder));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deliveredConcessionsSubtitleTextView, viewModelGetSubtitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deliveredConcessionsTitleTextView, viewModelGetTitle);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedBookingViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A tap with no view model does nothing; sourceId is not checked since this binding has
        // just one callback.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClicked();
        }
    }
    @NonNull
    public static BookingInfoLinkedCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BookingInfoLinkedCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(nz.co.garlerex.android.movie.abc.R.layout.booking_info_linked_card_view, null, false), bindingComponent);
    }
    @NonNull
    public static BookingInfoLinkedCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BookingInfoLinkedCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BookingInfoLinkedCardViewBinding>inflate(inflater, nz.co.garlerex.android.movie.abc.R.layout.booking_info_linked_card_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BookingInfoLinkedCardViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BookingInfoLinkedCardViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root not tagged as this layout's root is rejected with a RuntimeException.
        if (!"layout/booking_info_linked_card_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookingInfoLinkedCardViewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.imageUrl
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
