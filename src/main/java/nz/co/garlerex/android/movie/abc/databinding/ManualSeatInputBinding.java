/*
 * Binds the manual seat entry form to a ManualSeatSelectionViewModel. The model's row and seat
 * labels are ValidatedObservableField objects watched in observable slots 1 and 0. A change on
 * either sets its own dirty bit and schedules a rebind that rewrites only the matching EditText.
 * Setting the model, or the initial pass, also moves the model's two TextWatchers onto the
 * EditTexts. From isVisible it shows either the input container or the note, never both. The
 * watcher fields keep the watchers last added so the next model pass can remove them before adding
 * new ones.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.seat.ManualSeatSelectionViewModel;
import nz.co.garlerex.android.movie.abc.feature.validation.ValidatedObservableField;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

public class ManualSeatInputBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final TextView fragmentWizardSeatSelectNote;

    public final EditText manualSeatInputEdittextRow;

    public final EditText manualSeatInputEdittextSeat;

    private long mDirtyFlags = -1L;
    private ManualSeatSelectionViewModel mModel;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    /**
     * Watchers last attached to the row and seat EditTexts. Both start null and are replaced on
     * each model or initial pass.
     */
    private TextWatcher mBoundRowWatcher;
    private TextWatcher mBoundSeatWatcher;

    public ManualSeatInputBinding(DataBindingComponent bindingComponent, View root) {
        // Uses two observable slots, 0 for the seat label field and 1 for the row label field,
        // matching the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2);
        // Five views are mapped: the root, the input container, the row and seat EditTexts, and
        // the note text.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.fragmentWizardSeatSelectNote = (TextView) bindings[4];
        this.fragmentWizardSeatSelectNote.setTag(null);
        this.manualSeatInputEdittextRow = (EditText) bindings[2];
        this.manualSeatInputEdittextRow.setTag(null);
        this.manualSeatInputEdittextSeat = (EditText) bindings[3];
        this.manualSeatInputEdittextSeat.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Leaves only bit 8, which masks 12, 13 and 14 all accept, so the first pass reads
            // every model value and attaches the watchers.
            this.mDirtyFlags = 8L;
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
            setModel((ManualSeatSelectionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(ManualSeatSelectionViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 4 falls in all three masks, so a new model refreshes both labels, both watchers
            // and both visibilities.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public ManualSeatSelectionViewModel getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from the updateRegistration calls, and the object is cast to the field
        // type registered in that slot.
        switch (localFieldId) {
            case 0:
                return onChangeModelSeatLabel((ValidatedObservableField) object, fieldId);
            case 1:
                return onChangeModelRowLabel((ValidatedObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModelSeatLabel(ValidatedObservableField<String> ModelSeatLabel, int fieldId) {
        // Only a whole-object notification with BR._all marks the seat label dirty; other field
        // ids return false and leave the flags alone.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelRowLabel(ValidatedObservableField<String> ModelRowLabel, int fieldId) {
        // Works like the seat case but for slot 1, setting bit 2.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    // Dirty bits: 1 = seat label, 2 = row label, 4 = model, 8 = initial bind
    @Override
    protected void executeBindings() {
        int modelIsVisibleViewVISIBLEViewGONE = 0;
        int modelIsVisibleViewGONEViewVISIBLE = 0;
        String modelSeatLabel = null;
        String modelRowLabel = null;
        TextWatcher modelSeatWatcher = null;
        TextWatcher modelRowWatcher = null;
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing under the lock keeps bits set by a label change during this pass
            // for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ManualSeatSelectionViewModel Model = this.mModel;
        if ((15 & dirtyFlags) != 0) {
            // 12 is model bit 4 plus initial bit 8. With a null model, all three model reads are
            // skipped, leaving both watchers null and modelIsVisible false.
            if ((12 & dirtyFlags) != 0) {
                boolean modelIsVisible = false;
                if (Model != null) {
                    modelSeatWatcher = Model.getSeatWatcher();
                    modelRowWatcher = Model.getRowWatcher();
                    modelIsVisible = Model.isVisible();
                }
                if ((12 & dirtyFlags) != 0) {
                    if (modelIsVisible) {
                        dirtyFlags |= 32 | 128;
                    } else {
                        dirtyFlags |= 16 | 64;
                    }
                }
                // The two visibility values are opposites. A visible model shows the input
                // container and hides the note, and a null model counts as not visible, so the
                // note shows.
                if (modelIsVisible) {
                    modelIsVisibleViewVISIBLEViewGONE = View.VISIBLE;
                } else {
                    modelIsVisibleViewVISIBLEViewGONE = View.GONE;
                }
                if (modelIsVisible) {
                    modelIsVisibleViewGONEViewVISIBLE = View.GONE;
                } else {
                    modelIsVisibleViewGONEViewVISIBLE = View.VISIBLE;
                }
            }
            // 13 is seat bit 1, model bit 4 and initial bit 8. After a seat label change the flags
            // are 1, so 1 & 13 rereads the seat label while 1 & 14 is 0 and the row label is left
            // as it is.
            if ((13 & dirtyFlags) != 0) {
                ValidatedObservableField<String> seatLabelField;
                if (Model != null) {
                    seatLabelField = Model.getSeatLabel();
                } else {
                    seatLabelField = null;
                }
                // Points slot 0 at the current seat field so its later changes come back through
                // onFieldChange case 0. With a null model the field is null and modelSeatLabel
                // stays null.
                updateRegistration(0, seatLabelField);
                if (seatLabelField != null) {
                    modelSeatLabel = seatLabelField.get();
                }
            }
            if ((14 & dirtyFlags) != 0) {
                ValidatedObservableField<String> rowLabelField;
                if (Model != null) {
                    rowLabelField = Model.getRowLabel();
                } else {
                    rowLabelField = null;
                }
                // Does the same for slot 1 and the row field, whose changes reach onFieldChange
                // case 1.
                updateRegistration(1, rowLabelField);
                if (rowLabelField != null) {
                    modelRowLabel = rowLabelField.get();
                }
            }
        }
        // Watchers and visibility are applied only when bit 4 or 8 is set. Label changes alone
        // never reach this step. The watchers bound before are replaced, and a missing one is not
        // added.
        if ((12 & dirtyFlags) != 0) {
            this.fragmentWizardSeatSelectNote.setVisibility(modelIsVisibleViewGONEViewVISIBLE);
            // Removing the previous watchers first keeps one watcher from this binding per
            // EditText after each model change.
            this.manualSeatInputEdittextRow.removeTextChangedListener(this.mBoundRowWatcher);
            this.manualSeatInputEdittextSeat.removeTextChangedListener(this.mBoundSeatWatcher);
            this.mBoundRowWatcher = modelRowWatcher;
            this.mBoundSeatWatcher = modelSeatWatcher;
            if (modelRowWatcher != null) {
                this.manualSeatInputEdittextRow.addTextChangedListener(modelRowWatcher);
            }
            if (modelSeatWatcher != null) {
                this.manualSeatInputEdittextSeat.addTextChangedListener(modelSeatWatcher);
            }
            this.mboundView1.setVisibility(modelIsVisibleViewVISIBLEViewGONE);
        }
        if ((14 & dirtyFlags) != 0) {
            // Runs after the watchers are attached, so on a model or initial pass the newly added
            // row watcher sees any change made here. A null label is passed on as null.
            TextViewBindingAdapter.setText(this.manualSeatInputEdittextRow, modelRowLabel);
        }
        // Mask 13 covers the seat label, model and initial bits, and the seat watcher likewise
        // sees any change made here on model passes.
        if ((dirtyFlags & 13) != 0) {
            TextViewBindingAdapter.setText(this.manualSeatInputEdittextSeat, modelSeatLabel);
        }
    }

    public static ManualSeatInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ManualSeatInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.manual_seat_input, root, attachToRoot, bindingComponent);
    }

    public static ManualSeatInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and binds the result.
     */
    public static ManualSeatInputBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.manual_seat_input, null, false), bindingComponent);
    }

    public static ManualSeatInputBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ManualSeatInputBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws with its tag in
        // the message.
        if ("layout/manual_seat_input_0".equals(view.getTag())) {
            return new ManualSeatInputBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
