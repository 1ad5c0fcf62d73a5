/*
 * Binds the fragment_film_list layout to an IFilmListViewModel. It keeps the swipe-refresh
 * container, the film RecyclerView, the loading views and the empty-state texts in step with four
 * observable values the view model exposes. Setting the view model, or a change in loading,
 * filmsToDisplay, empty or refreshing, ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those flags, rereads only the affected values and pushes
 * them into the views. A swipe calls viewModel.refresh(), and the layout's refreshing state is
 * written back to the view model through an inverse listener.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Comparator;
import java.util.List;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.binding.RecyclerViewBindings;
import nz.co.garlerex.android.movie.abc.binding.SwipeRefreshLayoutBindings;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.IFilmListViewModel;

import nz.co.garlerex.android.movie.abc.generated.callback.OnRefreshListener;

/**
 * Implements OnRefreshListener.Listener so that the refresh callback built in the constructor can
 * route swipes to _internalCallbackOnRefresh.
 */
public class FragmentFilmListBinding extends ViewDataBinding implements OnRefreshListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the two guidelines slots 6 and 7 of the array that mapBindings fills. The other six
     * views take slots 0 to 5.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_left, 6);
        sViewsWithIds.put(R.id.guideline_right, 7);
    }
    // views
    public final TextView emptyStateMessage;
    public final TextView emptyStateTitle;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final RecyclerView list;
    public final ProgressBar listEmptyLoadingGenericProgress;
    public final TextView listEmptyLoadingGenericText;
    public final SwipeRefreshLayout listSwipeRefreshLayout;
    /**
     * Created in the constructor and attached to the layout only on the first full rebind in
     * executeBindings.
     */
    private final SwipeRefreshLayout.OnRefreshListener mCallback10;
    // variables
    IFilmListViewModel mViewModel;
    /**
     * Listener the layout calls when its refreshing state changes. It is installed together with
     * mCallback10 at the end of executeBindings.
     */
    private InverseBindingListener listSwipeRefreshLayoutrefreshingAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the layout's refreshing state back into viewModel.refreshing
            boolean callbackArg_0 = SwipeRefreshLayoutBindings.isRefreshing(listSwipeRefreshLayout);
            // localize variables for thread safety
            IFilmListViewModel viewModel = mViewModel;
            // viewModel.getRefreshing() != null
            boolean viewModelGetRefreshingJavaLangObjectNull = false;

            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.getRefreshing()
            ObservableBoolean viewModelGetRefreshing = null;
            if (viewModelJavaLangObjectNull) {
                viewModelGetRefreshing = viewModel.getRefreshing();
                viewModelGetRefreshingJavaLangObjectNull = (viewModelGetRefreshing) != (null);
            }

            // If the view model or its refreshing observable is null, the layout's state is
            // dropped and nothing is written.
            if (viewModelGetRefreshingJavaLangObjectNull) {
                viewModel.getRefreshing().set(callbackArg_0);
            }
        }
    };

    /**
     * Bits 0x1 loading, 0x2 filmsToDisplay, 0x4 empty, 0x8 refreshing, 0x10 view model replaced,
     * 0x20 full rebind. Bits 0x40 to 0x200 are only set in the local copy inside executeBindings.
     * The constructor's invalidateAll replaces the starting -1 with 0x20.
     */
    private long mDirtyFlags = -1;

    public FragmentFilmListBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observables tracked, which matches localFieldIds 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4);
        // Eight slots: six tagged views plus the two guidelines found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.emptyStateMessage = (TextView) bindings[5];
        // Each tagged view has its tag cleared once mapped. The guidelines were found by id and
        // keep theirs.
        this.emptyStateMessage.setTag(null);
        this.emptyStateTitle = (TextView) bindings[4];
        this.emptyStateTitle.setTag(null);
        this.guidelineLeft = (Guideline) bindings[6];
        this.guidelineRight = (Guideline) bindings[7];
        this.list = (RecyclerView) bindings[1];
        this.list.setTag(null);
        this.listEmptyLoadingGenericProgress = (ProgressBar) bindings[2];
        this.listEmptyLoadingGenericProgress.setTag(null);
        this.listEmptyLoadingGenericText = (TextView) bindings[3];
        this.listEmptyLoadingGenericText.setTag(null);
        this.listSwipeRefreshLayout = (SwipeRefreshLayout) bindings[0];
        this.listSwipeRefreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnRefreshListener(this, 1);
        // Sets the full-rebind bit, so the first executeBindings reads every value and installs
        // the refresh listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, because 0x20 is part of every mask that executeBindings
            // tests, so any other bits would add nothing.
            mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable. Any other id returns false so the caller can tell it was
        // not taken.
        if (BR.viewModel == variableId) {
            setViewModel((IFilmListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(IFilmListViewModel viewModel) {
        // Bit 0x10 is in masks 0x35, 0x32 and 0x38. On the next pass all four observables are
        // reread from the new view model and moved over with updateRegistration.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public IFilmListViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings: 0 loading, 1
        // filmsToDisplay, 2 empty, 3 refreshing. An unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelFilmsToDisplay((ObservableList<Film>) object, fieldId);
            case 2 :
                return onChangeViewModelEmpty((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelRefreshing((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(ObservableBoolean viewModelLoading, int fieldId) {
        // Only a whole-object notification (BR._all) marks the bit. Any other property id returns
        // false, which schedules no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFilmsToDisplay(ObservableList<Film> viewModelFilmsToDisplay, int fieldId) {
        // Same rule for the film list, using bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(ObservableBoolean viewModelEmpty, int fieldId) {
        // Same rule for empty, using bit 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRefreshing(ObservableBoolean viewModelRefreshing, int fieldId) {
        // Same rule for refreshing, using bit 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives during the
            // pass then sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelLoadingGet = false;
        ObservableBoolean viewModelLoading = null;
        ObservableList viewModelFilmsToDisplay = null;
        ObservableBoolean viewModelEmpty = null;
        IFilmListViewModel viewModel = mViewModel;
        boolean viewModelEmptyGet = false;
        boolean notViewModelLoading = false;
        boolean viewModelRefreshingGet = false;

        // 0x3f covers all six input bits, so nothing is read when only local bits could apply.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x35 is full rebind, view model, empty and loading. Both values are read together
            // because each visibility result depends on both.
            if ((dirtyFlags & 0x35L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getLoading() and viewModel.getEmpty()
                    viewModelLoading = viewModel.getLoading();
                    viewModelEmpty = viewModel.getEmpty();
                }
                // Passing a null observable drops the old registration. Passing a new one moves
                // the listener to it.
                updateRegistration(0, viewModelLoading);
                updateRegistration(2, viewModelEmpty);

                // A null observable leaves the value false, so the views behave as not loading and
                // not empty.
                if (viewModelLoading != null) {
                    viewModelLoadingGet = viewModelLoading.get();
                }
                if (viewModelEmpty != null) {
                    viewModelEmptyGet = viewModelEmpty.get();
                }
                // Records which branch of empty was taken as local bit 0x80 (empty) or 0x40 (not
                // empty).
                if ((dirtyFlags & 0x35L) != 0) {
                    if (viewModelEmptyGet) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // read !viewModel.loading
                notViewModelLoading = !viewModelLoadingGet;
                if ((dirtyFlags & 0x35L) != 0) {
                    if (notViewModelLoading) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
            }
            // 0x32 is full rebind, view model and filmsToDisplay.
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getFilmsToDisplay()
                    viewModelFilmsToDisplay = viewModel.getFilmsToDisplay();
                }
                updateRegistration(1, viewModelFilmsToDisplay);
            }
            // 0x38 is full rebind, view model and refreshing.
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableBoolean viewModelRefreshing = null;
                if (viewModel != null) {
                    // read viewModel.getRefreshing()
                    viewModelRefreshing = viewModel.getRefreshing();
                }
                updateRegistration(3, viewModelRefreshing);
                if (viewModelRefreshing != null) {
                    viewModelRefreshingGet = viewModelRefreshing.get();
                }
            }
        }
        // empty state shows when empty and not loading
        boolean viewModelEmptyAndNotLoading = false;
        if ((dirtyFlags & 0x35L) != 0) {
            // Example: empty=true and loading=false give notViewModelLoading=true, so the result
            // is true. With loading=true the result is false.
            viewModelEmptyAndNotLoading = viewModelEmptyGet ? notViewModelLoading : false;
        }
        // list shows when not empty and not loading
        boolean viewModelNotEmptyAndNotLoading = (dirtyFlags & 0x200L) != 0 ? !viewModelEmptyGet : false;
        // Also forces false while loading. In the else branch the value goes unused, because the
        // visibility calls below are skipped as well.
        if ((dirtyFlags & 0x35L) != 0) {
            if (!notViewModelLoading) {
                viewModelNotEmptyAndNotLoading = false;
            }
        }
        else {
            viewModelNotEmptyAndNotLoading = false;
        }

        if ((dirtyFlags & 0x35L) != 0) {
            // The title and message share one flag, so they always show together. With
            // loading=false exactly one of the empty state and the list is visible. With
            // loading=true neither is.
            Bindings.bindVisibility(this.emptyStateMessage, viewModelEmptyAndNotLoading);
            Bindings.bindVisibility(this.emptyStateTitle, viewModelEmptyAndNotLoading);
            Bindings.bindVisibility(this.list, viewModelNotEmptyAndNotLoading);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // A null view model or a null list passes null here.
            RecyclerViewBindings.setItems(this.list, viewModelFilmsToDisplay, (Comparator) null, (List) null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The progress bar and its text follow loading directly, independent of empty.
            Bindings.bindVisibility(this.listEmptyLoadingGenericProgress, viewModelLoadingGet);
            Bindings.bindVisibility(this.listEmptyLoadingGenericText, viewModelLoadingGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Runs whenever refreshing, the view model or a full rebind is dirty.
            SwipeRefreshLayoutBindings.setRefreshing(this.listSwipeRefreshLayout, viewModelRefreshingGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Runs only on the full-rebind bit, which only invalidateAll sets. A later
            // setViewModel needs no reinstall, because both listeners read mViewModel when called.
            SwipeRefreshLayoutBindings.onRefreshListener(this.listSwipeRefreshLayout, mCallback10, listSwipeRefreshLayoutrefreshingAttrChanged);
        }
    }

    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        // localize variables for thread safety
        IFilmListViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // viewModel.refresh()
        if (viewModelJavaLangObjectNull) {

            viewModel.refresh();
        }
    }

    /**
     * Inflates through DataBindingUtil with the default component, optionally attaching to root.
     */
    public static FragmentFilmListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses the supplied binding component instead of the default.
     */
    public static FragmentFilmListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentFilmListBinding>inflate(inflater, nz.co.garlerex.android.movie.abc.R.layout.fragment_film_list, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, then goes through bind, which checks the root tag.
     */
    public static FragmentFilmListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFilmListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(nz.co.garlerex.android.movie.abc.R.layout.fragment_film_list, null, false), bindingComponent);
    }

    /**
     * Binds an already inflated view using the default component.
     */
    public static FragmentFilmListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFilmListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged as this layout, throwing a RuntimeException that names the
        // tag it found.
        if (!"layout/fragment_film_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFilmListBinding(bindingComponent, view);
    }
}
