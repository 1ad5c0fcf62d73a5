/*
 * Binds one concession search result row to a ConcessionSearchResultModel and routes taps to a
 * ConcessionSearchResultEvents handler. The model fills the title, subtitle, price, quantity badge
 * and a rounded image, and three model flags switch the subtitle, price and badge between VISIBLE
 * and GONE. Setters mark dirty bits and request a rebind, and executeBindings applies only the
 * groups whose bits are set. The two click listeners are created once in the constructor and call
 * back into _internalCallbackOnClick, which reads the current model and events at tap time.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchResultEvents;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchResultModel;

import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

/**
 * Implements OnClickListener.Listener so that both listeners created below can call back into one
 * method.
 */
public class ConcessionSearchResultViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout mboundView0;
    /**
     * mboundView1 is the tappable row area; mboundView2 to 4 hold the main text, subtext and
     * price, and mboundView5 is the image.
     */
    private final LinearLayout mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final ImageView mboundView5;
    public final TextView textViewBadge;
    // variables
    private ConcessionSearchResultEvents mEvents;
    private ConcessionSearchResultModel mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Each listener carries a source id, 2 for the badge and 1 for the row, and
     * _internalCallbackOnClick switches on that id.
     */
    private final android.view.View.OnClickListener mCallback8;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ConcessionSearchResultViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots are asked for, and each view is found by tag at the index it is cast from
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.textViewBadge = (android.widget.TextView) bindings[6];
        this.textViewBadge.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 2);
        mCallback8 = new OnClickListener(this, 1);
        // Queues the pass that attaches the click listeners, since that happens only when the
        // full-refresh bit 0x4 is set.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Recognises the model and events ids; any other id returns false.
        if (BR.model == variableId) {
            setModel((ConcessionSearchResultModel) variable);
        }
        else if (BR.events == variableId) {
            setEvents((ConcessionSearchResultEvents) variable);
        }
        else {
            variableSet = false;
                }
        return variableSet;
    }

    public void setModel(ConcessionSearchResultModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // After the constructor's 0x4, setModel makes the flags 0x5, so the next pass rewrites
            // every model-driven view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public ConcessionSearchResultModel getModel() {
        return mModel;
    }

    public void setEvents(ConcessionSearchResultEvents Events) {
        this.mEvents = Events;
        synchronized(this) {
            // Bit 0x2 is outside the 0x5 mask and is not 0x4, so an events change alone redraws
            // nothing. It needs no redraw because the callbacks read mEvents when tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.events);
        super.requestRebind();
    }

    public ConcessionSearchResultEvents getEvents() {
        return mEvents;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a setter that runs during this pass
        // triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelSubText = null;
        int modelMaxLinesForSubText = 0;
        int modelShowQuantityViewVISIBLEViewGONE = 0;
        boolean modelShowSubText = false;
        java.lang.String modelPrice = null;
        nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchResultModel model = mModel;
        java.lang.String modelQuantity = null;
        java.lang.String modelImageURL = null;
        int modelShowSubTextViewVISIBLEViewGONE = 0;
        int modelShowPriceViewVISIBLEViewGONE = 0;
        boolean modelShowPrice = false;
        boolean modelShowQuantity = false;
        java.lang.String modelMainText = null;

        // Mask 0x5 matches a model change or a full refresh.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model every local keeps its default: null strings, 0 max lines and
                // false flags. The subtext, price and badge then become GONE.
                if (model != null) {
                    // read model.subText
                    modelSubText = model.getSubText();
                    // read model.maxLinesForSubText
                    modelMaxLinesForSubText = model.getMaxLinesForSubText();
                    // read model.imageURL
                    modelImageURL = model.getImageURL();
                    // read model.showSubText
                    modelShowSubText = model.isShowSubText();
                    // read model.price
                    modelPrice = model.getPrice();
                    // read model.quantity
                    modelQuantity = model.getQuantity();
                    // read model.mainText
                    modelMainText = model.getMainText();
                    // read model.showQuantity
                    modelShowQuantity = model.isShowQuantity();
                    // read model.showPrice
                    modelShowPrice = model.isShowPrice();
                }
            // The bits 0x80 and 0x100 record in the local copy which way the subtext visibility
            // went; 0x8/0x10 and 0x20/0x40 below do the same for quantity and price.
            if((dirtyFlags & 0x5L) != 0) {
                if(modelShowSubText) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelShowQuantity) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelShowPrice) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read model.showSubText ? View.VISIBLE : View.GONE
                modelShowSubTextViewVISIBLEViewGONE = ((modelShowSubText) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.showQuantity ? View.VISIBLE : View.GONE
                modelShowQuantityViewVISIBLEViewGONE = ((modelShowQuantity) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.showPrice ? View.VISIBLE : View.GONE
                modelShowPriceViewVISIBLEViewGONE = ((modelShowPrice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners are attached only on a full refresh, meaning the first pass or after
        // invalidateAll. They are fixed objects, so a new model or events needs no re-attachment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback8);
            this.textViewBadge.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, modelMainText);
            // The line limit is set before the text so the new subtext is laid out with the
            // model's limit. For example, a model with a limit of 2 and showSubText false gets 2
            // lines and is then hidden.
            this.mboundView3.setMaxLines(modelMaxLinesForSubText);
            TextViewBindingAdapter.setText(this.mboundView3, modelSubText);
            this.mboundView3.setVisibility(modelShowSubTextViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView4, modelPrice);
            // For example, isShowPrice false gives GONE, so the price view takes no space even
            // though its text was just set.
            this.mboundView4.setVisibility(modelShowPriceViewVISIBLEViewGONE);
            // Loads the model's image URL into the ImageView through the project's Bindings
            // helper, passing the same placeholder drawable for both drawable parameters.
            nz.co.garlerex.android.movie.abc.binding.Bindings.loadRoundImage(this.mboundView5, modelImageURL, nz.co.garlerex.android.movie.abc.R.drawable.concession_image_placeholder, nz.co.garlerex.android.movie.abc.R.drawable.concession_image_placeholder);
            TextViewBindingAdapter.setText(this.textViewBadge, modelQuantity);
            this.textViewBadge.setVisibility(modelShowQuantityViewVISIBLEViewGONE);
            // The content description reuses the main text and is set only when the SDK level is
            // at least 4.
            if (getBuildSdkInt() >= 4) {
                this.mboundView5.setContentDescription(modelMainText);
            }
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // row tapped
                nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchResultModel model = mModel;
                nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchResultEvents events = mEvents;
                // A tap before both events and model are set is dropped. Otherwise the handler
                // gets the item id and the loyalty restriction flag.
                if (events != null && model != null) {
                    events.onRowTapped(model.getItemId(), model.isRestrictedToLoyalty());
                }
                break;
            }
            case 2: {
                // badge tapped
                nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchResultModel model = mModel;
                nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchResultEvents events = mEvents;
                // A badge tap passes only the item id, with no loyalty flag, unlike a row tap.
                if (events != null && model != null) {
                    events.onBadgeTapped(model.getItemId());
                }
                break;
            }
            default:
                break;
        }
    }

    public static ConcessionSearchResultViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionSearchResultViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ConcessionSearchResultViewBinding>inflate(inflater, nz.co.garlerex.android.movie.abc.R.layout.concession_search_result_view, root, attachToRoot, bindingComponent);
    }

    public static ConcessionSearchResultViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionSearchResultViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(nz.co.garlerex.android.movie.abc.R.layout.concession_search_result_view, null, false), bindingComponent);
    }

    public static ConcessionSearchResultViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects a root from any other layout with a RuntimeException that includes the tag it had.
     */
    public static ConcessionSearchResultViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/concession_search_result_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ConcessionSearchResultViewBinding(bindingComponent, view);
    }

}
