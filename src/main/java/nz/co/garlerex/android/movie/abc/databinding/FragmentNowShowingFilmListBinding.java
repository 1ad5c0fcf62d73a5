/*
 * Binds the now-showing film list screen to an INowShowingFilmListViewModel: a calendar toggle
 * button, a selected-date label, a cinema picker button with a picked-cinemas label, a sliding
 * panel holding a MaterialCalendarView, and an included film-list binding that gets the same view
 * model. Setting the view model, or a change in any observed field, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later snapshots and clears those bits, then pushes only the
 * affected values into the views. Clicks and date picks come back through numbered callbacks that
 * call view-model methods, and the panel's expanded state is written back into the view model's
 * calendarOpened flag.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.binding.MaterialCalendarViewBindings;
import nz.co.garlerex.android.movie.abc.binding.SlidingTopLayoutBindings;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.INowShowingFilmListViewModel;
import nz.co.garlerex.android.movie.abc.ui.views.SlidingTopLayout;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import nz.co.garlerex.android.movie.abc.generated.callback.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.*;
import android.databinding.ViewDataBinding;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import android.databinding.adapters.TextViewBindingAdapter;

public class FragmentNowShowingFilmListBinding extends ViewDataBinding implements OnClickListener.Listener, OnDateSelectedListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    /**
     * Maps views found by resource id rather than by binding tag to their slot; only
     * picked_cinemas_layout, slot 8, is found this way.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout calendarButton;
    public final MaterialCalendarView calendarView;
    public final TextView cinemaPickerButton;
    public final FragmentFilmListBinding containerFilmList;
    public final TextView pickedCinemasLabel;
    public final FrameLayout pickedCinemasLayout;
    public final SlidingTopLayout slidingPanelView;
    /**
     * Callback ids: 1 is the calendar button, 2 the picked-cinemas label, 3 the cinema picker
     * button and 4 the calendar's date selection; the id routes each event in the
     * _internalCallback methods below.
     */
    private final View.OnClickListener mCallback19;
    private final View.OnClickListener mCallback17;
    private final com.prolificinteractive.materialcalendarview.OnDateSelectedListener mCallback20;
    private final View.OnClickListener mCallback18;
    private InverseBindingListener slidingPanelViewExpandedAttrChanged;
    /**
     * Read fresh on every executeBindings and by each callback at event time, so a replaced view
     * model takes effect without re-wiring listeners.
     */
    INowShowingFilmListViewModel mViewModel;
    /**
     * Dirty bits: 1 selectedDate, 2 selectedDateLabel, 4 included film list, 8
     * selectedCinemasLabel, 16 calendarOpened, 32 hasSelectedCinemas, 64 view model replaced, 128
     * full pass including one-time listener setup.
     */
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    private final TextView mboundView2;

    static {
        // Slot 5, the sliding panel, contains the fragment_film_list layout, and that layout's
        // binding goes into slot 7 of the nine-slot array.
        sIncludes.setIncludes(5, new String[]{"fragment_film_list"}, new int[]{7}, new int[]{R.layout.fragment_film_list});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.picked_cinemas_layout, 8);
    }

    public FragmentNowShowingFilmListBinding(DataBindingComponent bindingComponent, View view) {
        // The 6 is the count of local observable ids, 0 to 5, used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, view, 6);
        // Pushes the panel's expanded state back into the view model
        this.slidingPanelViewExpandedAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                // The panel state is read first; if the view model or its calendarOpened is null,
                // the change is dropped and only the view keeps it.
                boolean expandedValue = SlidingTopLayoutBindings.getExpanded(slidingPanelView);
                if (mViewModel != null) {
                    ObservableBoolean calendarOpened = mViewModel.getCalendarOpened();
                    if (calendarOpened != null) {
                        // Setting the observable fires onChangeViewModelCalendarOpened, which
                        // marks bit 16, so the next pass writes the same value back to the panel.
                        calendarOpened.set(expandedValue);
                    }
                }
            }
        };
        // All bits stay set while the fields are filled in; invalidateAll at the end replaces this
        // with 128.
        this.mDirtyFlags = -1L;
        // Walks the view tree and returns the views in slot order, matched by their binding tags
        // or by the id map above.
        Object[] viewsBindings = ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.calendarButton = (LinearLayout) viewsBindings[1];
        // Each view found by tag has its binding tag cleared once captured; pickedCinemasLayout,
        // found by id, has none to clear.
        this.calendarButton.setTag(null);
        this.calendarView = (MaterialCalendarView) viewsBindings[6];
        this.calendarView.setTag(null);
        this.cinemaPickerButton = (TextView) viewsBindings[4];
        this.cinemaPickerButton.setTag(null);
        this.containerFilmList = (FragmentFilmListBinding) viewsBindings[7];
        // Links the included film-list binding to this one; executeBindings flushes it at the end
        // of every pass.
        this.setContainedBinding(this.containerFilmList);
        this.mboundView0 = (LinearLayout) viewsBindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) viewsBindings[2];
        this.mboundView2.setTag(null);
        this.pickedCinemasLabel = (TextView) viewsBindings[3];
        this.pickedCinemasLabel.setTag(null);
        this.pickedCinemasLayout = (FrameLayout) viewsBindings[8];
        this.slidingPanelView = (SlidingTopLayout) viewsBindings[5];
        this.slidingPanelView.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it from the view later.
        this.setRootTag(view);
        // Callbacks are built only after the views exist, and are attached once in the bit-128
        // block of executeBindings.
        this.mCallback19 = new OnClickListener(this, 3);
        this.mCallback17 = new OnClickListener(this, 1);
        this.mCallback20 = new OnDateSelectedListener(this, 4);
        this.mCallback18 = new OnClickListener(this, 2);
        // Schedules the first full pass, which attaches the listeners and reads every view-model
        // value.
        this.invalidateAll();
    }

    /**
     * Overloads without a component use DataBindingUtil's default component.
     */
    public static FragmentNowShowingFilmListBinding inflate(LayoutInflater inflater, ViewGroup rootValue, boolean attachValue) {
        return FragmentNowShowingFilmListBinding.inflate(inflater, rootValue, attachValue, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNowShowingFilmListBinding inflate(LayoutInflater inflater, ViewGroup rootValue, boolean attachValue, DataBindingComponent component) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_now_showing_film_list, rootValue, attachValue, component);
    }

    public static FragmentNowShowingFilmListBinding inflate(LayoutInflater inflater) {
        return FragmentNowShowingFilmListBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and unattached, then goes through bind so the root tag is checked.
     */
    public static FragmentNowShowingFilmListBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return FragmentNowShowingFilmListBinding.bind(inflater.inflate(R.layout.fragment_now_showing_film_list, null, false), component);
    }

    public static FragmentNowShowingFilmListBinding bind(View view) {
        return FragmentNowShowingFilmListBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNowShowingFilmListBinding bind(View view, DataBindingComponent component) {
        // The root must carry this layout's tag; a view from any other layout throws, with the tag
        // it found in the message.
        if (!"layout/fragment_now_showing_film_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNowShowingFilmListBinding(component, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed: 128 alone matches every mask in executeBindings, so one
            // full pass refreshes all views.
            this.mDirtyFlags = 128L;
        }
        // The included binding is invalidated too, so it rebinds in the same pass.
        this.containerFilmList.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Work is pending if either this binding or the included one has dirty bits.
        if (this.containerFilmList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 45 is accepted; any other id returns false so the caller knows this
            // layout has no such variable.
            case 45: {
                this.setViewModel((INowShowingFilmListViewModel) variable);
                break;
            }
            default: {
                variableSet = false;
            }
        }
        return variableSet;
    }

    public void setViewModel(INowShowingFilmListViewModel ViewModel) {
        // The new view model's observables are not registered here; executeBindings registers each
        // one because bit 64 is in all of their masks.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public INowShowingFilmListViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls in executeBindings; id 2 is the included
        // binding rather than a view-model field.
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelSelectedDate((ObservableField<CalendarDay>) object, fieldId);
            case 1:
                return this.onChangeViewModelSelectedDateLabel((ObservableField<String>) object, fieldId);
            case 2:
                return this.onChangeContainerFilmList((FragmentFilmListBinding) object, fieldId);
            case 3:
                return this.onChangeViewModelSelectedCinemasLabel((ObservableField<String>) object, fieldId);
            case 4:
                return this.onChangeViewModelCalendarOpened((ObservableBoolean) object, fieldId);
            case 5:
                return this.onChangeViewModelHasSelectedCinemas((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelSelectedDate(ObservableField<CalendarDay> ViewModelSelectedDate, int fieldId) {
        // ObservableField and ObservableBoolean report a value change as field id 0, so other ids
        // are ignored; each handler below follows this pattern with its own bit.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeViewModelSelectedDateLabel(ObservableField<String> ViewModelSelectedDateLabel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeContainerFilmList(FragmentFilmListBinding ContainerFilmList, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeViewModelSelectedCinemasLabel(ObservableField<String> ViewModelSelectedCinemasLabel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onChangeViewModelCalendarOpened(ObservableBoolean ViewModelCalendarOpened, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        return true;
    }

    private boolean onChangeViewModelHasSelectedCinemas(ObservableBoolean ViewModelHasSelectedCinemas, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock: a change arriving during this pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Each value defaults to null or false, which is what reaches the views when the view
        // model or one of its observables is null.
        String viewModelSelectedDateLabelGet = null;
        CalendarDay viewModelMaximumDateGet = null;
        CalendarDay viewModelMinimumDateGet = null;
        CalendarDay viewModelSelectedDateGet = null;
        ObservableField<CalendarDay> viewModelSelectedDate = null;
        ObservableField<String> viewModelSelectedDateLabel = null;
        INowShowingFilmListViewModel viewModel = this.mViewModel;
        String viewModelSelectedCinemasLabelGet = null;
        boolean viewModelHasSelectedCinemasGet = false;
        boolean viewModelSelectedCinemasLabelGetBoolean = false;
        ObservableField<String> viewModelSelectedCinemasLabel = null;
        boolean viewModelCalendarOpenedGet = false;
        ObservableBoolean viewModelCalendarOpened = null;
        ObservableBoolean viewModelHasSelectedCinemas = null;
        // 251 is every bit except 4, since a change in the included binding needs no values from
        // the view model.
        long viewModelDirtyFlags = dirtyFlags & 251L;
        if (viewModelDirtyFlags != 0L) {
            // 193 is 128|64|1. For example, if only selectedDate changed, the flags are 1, so
            // 1&193 is nonzero and this block runs, while 1&194 is 0 and the label block is
            // skipped.
            if ((dirtyFlags & 193L) != 0L) {
                if (viewModel != null) {
                    viewModelSelectedDate = viewModel.getSelectedDate();
                }
                // Moves the listener for local id 0 onto the current observable and off any
                // observable of a previous view model; a null observable just unregisters it.
                this.updateRegistration(0, viewModelSelectedDate);
                if (viewModelSelectedDate != null) {
                    viewModelSelectedDateGet = viewModelSelectedDate.get();
                }
            }

            if ((dirtyFlags & 194L) != 0L) {
                if (viewModel != null) {
                    viewModelSelectedDateLabel = viewModel.getSelectedDateLabel();
                }
                this.updateRegistration(1, viewModelSelectedDateLabel);
                if (viewModelSelectedDateLabel != null) {
                    viewModelSelectedDateLabelGet = viewModelSelectedDateLabel.get();
                }
            }

            // Minimum and maximum dates are plain values that are not observed, so they are
            // re-read only when the view model is replaced or on a full pass.
            if ((dirtyFlags & 192L) != 0L) {
                if (viewModel != null) {
                    viewModelMaximumDateGet = viewModel.getMaximumDate();
                    viewModelMinimumDateGet = viewModel.getMinimumDate();
                }
            }

            if ((dirtyFlags & 200L) != 0L) {
                if (viewModel != null) {
                    viewModelSelectedCinemasLabel = viewModel.getSelectedCinemasLabel();
                }
                this.updateRegistration(3, viewModelSelectedCinemasLabel);
                if (viewModelSelectedCinemasLabel != null) {
                    viewModelSelectedCinemasLabelGet = viewModelSelectedCinemasLabel.get();
                }
                // Both null and "" give false here, so the visibility call below receives false
                // when there is no label text.
                viewModelSelectedCinemasLabelGetBoolean = !TextUtils.isEmpty(viewModelSelectedCinemasLabelGet);
            }

            if ((dirtyFlags & 208L) != 0L) {
                if (viewModel != null) {
                    viewModelCalendarOpened = viewModel.getCalendarOpened();
                }
                this.updateRegistration(4, viewModelCalendarOpened);
                if (viewModelCalendarOpened != null) {
                    viewModelCalendarOpenedGet = viewModelCalendarOpened.get();
                }
            }

            if ((dirtyFlags & 224L) != 0L) {
                if (viewModel != null) {
                    viewModelHasSelectedCinemas = viewModel.getHasSelectedCinemas();
                }
                this.updateRegistration(5, viewModelHasSelectedCinemas);
                if (viewModelHasSelectedCinemas != null) {
                    viewModelHasSelectedCinemasGet = viewModelHasSelectedCinemas.get();
                }
            }
        }
        // One-time wiring of the click, date-selected and expanded-change listeners; only bit 128
        // triggers it.
        if ((dirtyFlags & 128L) != 0L) {
            this.calendarButton.setOnClickListener(this.mCallback17);
            MaterialCalendarViewBindings.adaptCalendarSize(this.calendarView, true);
            // No inverse listener is passed, so the selected day flows from the view model to the
            // calendar, and picks come back only through callback 4 and datePicked.
            MaterialCalendarViewBindings.setListeners(this.calendarView, this.mCallback20, (InverseBindingListener) null);
            this.cinemaPickerButton.setOnClickListener(this.mCallback19);
            this.pickedCinemasLabel.setOnClickListener(this.mCallback18);
            // The inverse listener built in the constructor makes each expand or collapse update
            // calendarOpened.
            SlidingTopLayoutBindings.setExpandedChangedListener(this.slidingPanelView, (SlidingTopLayout.OnStateListener) null, this.slidingPanelViewExpandedAttrChanged);
        }
        if ((dirtyFlags & 193L) != 0L) {
            MaterialCalendarViewBindings.selectedDay(this.calendarView, viewModelSelectedDateGet);
        }
        if ((dirtyFlags & 192L) != 0L) {
            MaterialCalendarViewBindings.dateRange(this.calendarView, viewModelMinimumDateGet, viewModelMaximumDateGet);
            // The included layout gets the same view model whenever it is replaced or on a full
            // pass.
            this.containerFilmList.setViewModel(viewModel);
        }
        if ((224L & dirtyFlags) != 0L) {
            // Both cinema views share one activated state taken from hasSelectedCinemas.
            Bindings.setActivated(this.cinemaPickerButton, viewModelHasSelectedCinemasGet);
            Bindings.setActivated(this.pickedCinemasLabel, viewModelHasSelectedCinemasGet);
        }
        if ((dirtyFlags & 194L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelSelectedDateLabelGet);
        }
        if ((dirtyFlags & 200L) != 0L) {
            TextViewBindingAdapter.setText(this.pickedCinemasLabel, viewModelSelectedCinemasLabelGet);
            Bindings.bindVisibility(this.pickedCinemasLabel, viewModelSelectedCinemasLabelGetBoolean);
        }
        if ((dirtyFlags & 208L) != 0L) {
            SlidingTopLayoutBindings.setExpanded(this.slidingPanelView, viewModelCalendarOpenedGet);
        }
        // Flushes the included binding last, after it has received the view model above.
        ViewDataBinding.executeBindingsOn(this.containerFilmList);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the id the callback was built with: 1 calls pickDate, and 2 and 3 both call
        // pickCinemas; with no view model the click does nothing.
        switch (sourceId) {
            case 1: {
                INowShowingFilmListViewModel viewModel = this.mViewModel;
                boolean hasViewModel = viewModel != null;
                if (!hasViewModel) {
                    break;
                }
                viewModel.pickDate();
                break;
            }
            case 2: {
                INowShowingFilmListViewModel viewModel = this.mViewModel;
                boolean hasViewModel = viewModel != null;
                if (!hasViewModel) {
                    break;
                }
                viewModel.pickCinemas();
                break;
            }
            case 3: {
                INowShowingFilmListViewModel viewModel = this.mViewModel;
                boolean hasViewModel = viewModel != null;
                if (!hasViewModel) {
                    break;
                }
                viewModel.pickCinemas();
                break;
            }
        }
    }

    @Override
    public final void _internalCallbackOnDateSelected(int sourceId, MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Only callback id 4 arrives here, so sourceId and the selected flag go unchecked and the
        // date is passed on as received.
        INowShowingFilmListViewModel viewModel = this.mViewModel;
        boolean hasListener = viewModel != null;
        if (!hasListener) {
            return;
        }

        viewModel.datePicked(date);
    }
}
