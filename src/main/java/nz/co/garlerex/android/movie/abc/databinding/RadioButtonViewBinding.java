/*
 * Binds one selectable row with a radio button to a RadioButtonModel and a
 * ConcessionDeliveryModeSelectionEvent. The model is both set directly and observed in slot 0, so
 * its own change notifications also mark it dirty. executeBindings copies the title, description,
 * checked state and selectable flag to the views. A click on the row container reaches
 * _internalCallbackOnClick, which reports the model's delivery mode type to the event object when
 * both are set. The static inflate and bind methods build instances from a view carrying this
 * layout's tag.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.ConcessionDeliveryModeSelectionEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.RadioButtonModel;

import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

public class RadioButtonViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Click listener created with source id 1 and installed on the row container, not on the radio
     * button itself.
     */
    private final View.OnClickListener mCallback16;
    /**
     * Dirty bits are 1 for the model being set or changed, 2 for the event and 4 for the initial
     * bind. The constructor's invalidateAll replaces the starting value with 4.
     */
    private long mDirtyFlags = -1L;

    private ConcessionDeliveryModeSelectionEvent mEvent;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;

    private RadioButtonModel mModel;

    public final RadioButton radioButton;

    public RadioButtonViewBinding(DataBindingComponent bindingComponent, View root) {
        // Uses one observable slot, slot 0, for the model itself.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.radioButton = (RadioButton) bindings[3];
        this.radioButton.setTag(null);
        setRootTag(root);
        this.mCallback16 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Leaves only bit 4, which masks 5 and 4 both accept, so the first pass fills the
            // views and installs the click listener.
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
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((RadioButtonModel) variable);
        } else if (BR.event == variableId) {
            setEvent((ConcessionDeliveryModeSelectionEvent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(RadioButtonModel Model) {
        // Registers before storing, so a later notification from this model object arrives through
        // onFieldChange case 0. This also moves observation off any earlier model.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public RadioButtonModel getModel() {
        return this.mModel;
    }

    public void setEvent(ConcessionDeliveryModeSelectionEvent Event) {
        // Bit 2 is not tested in executeBindings. The click handler reads mEvent at click time, so
        // a new event object takes effect without a view update.
        this.mEvent = Event;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    public ConcessionDeliveryModeSelectionEvent getEvent() {
        return this.mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((RadioButtonModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModel(RadioButtonModel Model, int fieldId) {
        // Only a BR._all notification marks the model dirty; other field ids return false and
        // leave the flags unchanged.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean modelSelectable = false;
        long dirtyFlags = 0;
        String modelMainTitle = null;
        String modelDescription = null;
        synchronized (this) {
            // Read and cleared under the lock so bits set by a notification during this pass
            // survive for the next.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RadioButtonModel Model = this.mModel;
        boolean modelSelected = false;
        // 5 is model bit 1 plus initial bit 4. With a null model, selectable and selected stay
        // false and both texts stay null, so every view is disabled and the radio button is
        // unchecked.
        if ((5 & dirtyFlags) != 0 && Model != null) {
            modelSelectable = Model.isSelectable();
            modelDescription = Model.getDescription();
            modelMainTitle = Model.getMainTitle();
            modelSelected = Model.isSelected();
        }
        if ((5 & dirtyFlags) != 0) {
            // Disabled views do not perform clicks, so a row that is not selectable does not reach
            // _internalCallbackOnClick.
            this.mboundView0.setEnabled(modelSelectable);
            this.mboundView1.setEnabled(modelSelectable);
            TextViewBindingAdapter.setText(this.mboundView1, modelMainTitle);
            this.mboundView2.setEnabled(modelSelectable);
            TextViewBindingAdapter.setText(this.mboundView2, modelDescription);
            // Checked state is pushed one way from the model; nothing here writes the button's
            // state back to the model.
            CompoundButtonBindingAdapter.setChecked(this.radioButton, modelSelected);
            this.radioButton.setEnabled(modelSelectable);
        }
        // Installed only on the initial pass; later model passes leave the same listener in place.
        if ((4 & dirtyFlags) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback16);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Fields are read at click time, so the latest model and event are used.
        RadioButtonModel Model = this.mModel;
        ConcessionDeliveryModeSelectionEvent Event = this.mEvent;
        boolean eventJavaLangObjectNull = false;
        boolean modelJavaLangObjectNull = false;
        if (Event != null) {
            eventJavaLangObjectNull = true;
        }
        if (Model != null) {
            modelJavaLangObjectNull = true;
        }
        // Both must be set; otherwise the click is dropped.
        if (eventJavaLangObjectNull && modelJavaLangObjectNull) {
            Event.onRadioButtonClick(Model.getConcessionDeliveryModeType());
        }
    }

    public static RadioButtonViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RadioButtonViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.radio_button_view, root, attachToRoot, bindingComponent);
    }

    public static RadioButtonViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RadioButtonViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the result.
        return bind(inflater.inflate(R.layout.radio_button_view, null, false), bindingComponent);
    }

    public static RadioButtonViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RadioButtonViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws with its tag in
        // the message.
        if ("layout/radio_button_view_0".equals(view.getTag())) {
            return new RadioButtonViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // This layout has no included layouts and no id-only views.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
