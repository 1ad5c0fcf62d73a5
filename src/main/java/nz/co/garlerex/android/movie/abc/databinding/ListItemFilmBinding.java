/*
 * Binds one film list row to a FilmViewHolder.ViewModel. The constructor pulls the layout's views
 * out of the mapped binding array. setViewModel stores the model and marks the whole row dirty,
 * and executeBindings copies the model's observable values into text, visibility and image-loading
 * calls. Each of the model's eight observable fields, plus the model itself, has its own listener
 * slot and its own bit in mDirtyFlags, so a change to one field re-runs only the view updates that
 * read it. A tap on the root frame comes back through _internalCallbackOnClick to the model's
 * onItemClicked. mDirtyFlags is read and written under the instance lock.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.databinding.ObservableBoolean;
import android.support.constraint.Guideline;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.viewholders.FilmViewHolder;
import nz.co.garlerex.android.movie.abc.binding.Bindings;

import android.databinding.adapters.TextViewBindingAdapter;
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;

/**
 * Implements OnClickListener.Listener so that mCallback6 can hand root-view clicks back to
 * _internalCallbackOnClick.
 */
public class ListItemFilmBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have an id but no binding expression, with their slots in the binding
     * array. The two guidelines go to indices 12 and 13, after the bound views at 0 to 11.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.guideline_start, 12);
        sViewsWithIds.put(R.id.guideline_end, 13);
    }

    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    public final TextView listFilmRowItemMaterialDesignAverageFilmRatingScore;
    public final ImageView listFilmRowItemMaterialDesignAverageFilmStar;
    public final TextView listFilmRowItemMaterialDesignFilmAgeRating;
    public final ImageView listFilmRowItemMaterialDesignFilmImage;
    public final TextView listFilmRowItemMaterialDesignFilmTitle;
    public final TextView listFilmRowItemMaterialDesignGenre;
    public final TextView listFilmRowItemMaterialDesignTrailer;
    public final TextView listFilmRowItemMaterialDesignUserFilmRatingScore;
    public final ImageView listFilmRowItemMaterialDesignUserFilmStar;
    /**
     * Bit layout: 1 ageRating, 2 bookNowVisible, 4 title, 8 genre, 16 trailerRating, 32
     * filmRating, 64 userRating, 128 imageUrl, 256 the view model itself, 512 full invalidation.
     * The starting value of -1 sets every bit, but the constructor's invalidateAll replaces it
     * with 512.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;
    private final ImageView mboundView11;
    private final TextView mboundView2;
    /**
     * One listener instance is created in the constructor and reused for the root view. It is only
     * attached when the 512 bit is set.
     */
    private final View.OnClickListener mCallback6;
    private FilmViewHolder.ViewModel mViewModel;

    public ListItemFilmBinding(DataBindingComponent bindingComponent, View root) {
        // The 9 is the number of observable slots, 0 to 7 for the model's fields and 8 for the
        // model, used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 9);
        // The 14 is the binding-array size: bound views at indices 0 to 11 and the two guidelines
        // at 12 and 13 from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        guidelineEnd = (Guideline) bindings[13];
        guidelineStart = (Guideline) bindings[12];
        listFilmRowItemMaterialDesignAverageFilmRatingScore = (TextView) bindings[6];
        // Clears the binding marker tag that mapBindings used to locate this view. The guidelines
        // have no such step because they are found by id.
        listFilmRowItemMaterialDesignAverageFilmRatingScore.setTag(null);
        listFilmRowItemMaterialDesignAverageFilmStar = (ImageView) bindings[7];
        listFilmRowItemMaterialDesignAverageFilmStar.setTag(null);
        listFilmRowItemMaterialDesignFilmAgeRating = (TextView) bindings[4];
        listFilmRowItemMaterialDesignFilmAgeRating.setTag(null);
        listFilmRowItemMaterialDesignFilmImage = (ImageView) bindings[1];
        listFilmRowItemMaterialDesignFilmImage.setTag(null);
        listFilmRowItemMaterialDesignFilmTitle = (TextView) bindings[3];
        listFilmRowItemMaterialDesignFilmTitle.setTag(null);
        listFilmRowItemMaterialDesignGenre = (TextView) bindings[5];
        listFilmRowItemMaterialDesignGenre.setTag(null);
        listFilmRowItemMaterialDesignTrailer = (TextView) bindings[10];
        listFilmRowItemMaterialDesignTrailer.setTag(null);
        listFilmRowItemMaterialDesignUserFilmRatingScore = (TextView) bindings[8];
        listFilmRowItemMaterialDesignUserFilmRatingScore.setTag(null);
        listFilmRowItemMaterialDesignUserFilmStar = (ImageView) bindings[9];
        listFilmRowItemMaterialDesignUserFilmStar.setTag(null);
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView11 = (ImageView) bindings[11];
        mboundView11.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        // Stores this binding on the root view so the library can find it again from the view.
        setRootTag(root);
        // The 1 is the source id handed back to _internalCallbackOnClick. There is only one click
        // callback here, so that id is never checked.
        mCallback6 = new OnClickListener(this, 1);
        // Sets the 512 bit and schedules the first executeBindings pass. Every mask there includes
        // 512, so that first pass updates every view and attaches the click listener.
        invalidateAll();
    }

    /**
     * A click that arrives while no view model is set is dropped silently. The model is read at
     * click time, so swapping models needs no new listener.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        FilmViewHolder.ViewModel viewModel;
        viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = viewModel != null;
        if (viewModelJavaLangObjectNull) {
            viewModel.onItemClicked();
        }
    }

    public static ListItemFilmBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag marks it as the root of this layout. Any other view throws a
     * RuntimeException naming the tag it found.
     */
    public static ListItemFilmBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/list_item_film_0".equals(view.getTag())) {
            return new ListItemFilmBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static ListItemFilmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemFilmBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the layout_* attributes of the root
        // are not resolved against any container.
        return bind(inflater.inflate(R.layout.list_item_film, null, false), bindingComponent);
    }

    public static ListItemFilmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemFilmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout and create the binding, optionally attaching the
        // new view to root.
        return DataBindingUtil.inflate(inflater, R.layout.list_item_film, root, attachToRoot, bindingComponent);
    }

    protected void executeBindings() {
        FilmViewHolder.ViewModel viewModel;
        ObservableField<String> viewModelAgeRating;
        ObservableBoolean viewModelBookNowVisible;
        ObservableField<CharSequence> viewModelTitle;
        ObservableField<String> viewModelGenre;
        ObservableBoolean viewModelTrailerRating;
        ObservableField<CharSequence> viewModelFilmRating;
        ObservableField<CharSequence> viewModelUserRating;
        ObservableField<String> viewModelImageUrl;
        boolean viewModelBookNowVisibleGet = false;
        boolean viewModelTrailerRatingGet = false;
        CharSequence viewModelFilmRatingGet = null;
        boolean viewModelFilmRatingNotEmpty = false;
        CharSequence viewModelUserRatingGet = null;
        boolean viewModelUserRatingNotEmpty = false;
        CharSequence viewModelTitleGet = null;
        String viewModelGenreGet = null;
        String viewModelAgeRatingGet = null;
        String viewModelImageUrlGet = null;
        long dirtyFlags;
        // Takes a snapshot of the pending bits and clears them under the lock. A change that
        // arrives during this pass sets fresh bits and triggers another pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        viewModel = mViewModel;
        // 1023 covers all ten bits. If no bit is set, no model field is read at all.
        if ((1023L & dirtyFlags) != 0L) {
            // Each field mask is its own bit plus 256 and 512, for example 769 = 512 + 256 + 1.
            // Replacing the model or invalidating therefore refreshes every field, while a single
            // field change refreshes only its own.
            if ((769L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelAgeRating = viewModel.ageRating;
                } else {
                    viewModelAgeRating = null;
                }
                // Moves slot 0's listener onto whichever ageRating observable the current model
                // holds. With a null model the slot is unregistered and the text stays null.
                updateRegistration(0, viewModelAgeRating);
                if (viewModelAgeRating != null) {
                    viewModelAgeRatingGet = viewModelAgeRating.get();
                }
            }
            if ((770L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelBookNowVisible = viewModel.bookNowVisible;
                } else {
                    viewModelBookNowVisible = null;
                }
                updateRegistration(1, viewModelBookNowVisible);
                if (viewModelBookNowVisible != null) {
                    viewModelBookNowVisibleGet = viewModelBookNowVisible.get();
                }
            }
            if ((772L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.title;
                } else {
                    viewModelTitle = null;
                }
                updateRegistration(2, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((776L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelGenre = viewModel.genre;
                } else {
                    viewModelGenre = null;
                }
                updateRegistration(3, viewModelGenre);
                if (viewModelGenre != null) {
                    viewModelGenreGet = viewModelGenre.get();
                }
            }
            if ((784L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelTrailerRating = viewModel.trailerRating;
                } else {
                    viewModelTrailerRating = null;
                }
                updateRegistration(4, viewModelTrailerRating);
                if (viewModelTrailerRating != null) {
                    viewModelTrailerRatingGet = viewModelTrailerRating.get();
                }
            }
            if ((800L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelFilmRating = viewModel.filmRating;
                } else {
                    viewModelFilmRating = null;
                }
                updateRegistration(5, viewModelFilmRating);
                if (viewModelFilmRating != null) {
                    viewModelFilmRatingGet = viewModelFilmRating.get();
                }
                // TextUtils.isEmpty is true for null or a zero-length value, so a missing average
                // rating hides both its score text and its star.
                viewModelFilmRatingNotEmpty = !TextUtils.isEmpty(viewModelFilmRatingGet);
            }
            if ((832L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelUserRating = viewModel.userRating;
                } else {
                    viewModelUserRating = null;
                }
                updateRegistration(6, viewModelUserRating);
                if (viewModelUserRating != null) {
                    viewModelUserRatingGet = viewModelUserRating.get();
                }
                viewModelUserRatingNotEmpty = !TextUtils.isEmpty(viewModelUserRatingGet);
            }
            if ((896L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelImageUrl = viewModel.imageUrl;
                } else {
                    viewModelImageUrl = null;
                }
                updateRegistration(7, viewModelImageUrl);
                if (viewModelImageUrl != null) {
                    viewModelImageUrlGet = viewModelImageUrl.get();
                }
            }
        }
        // Worked example: a filmRating change sets bit 32, and 800 = 512 + 256 + 32 matches. The
        // masks 769, 772, 776, 784, 832, 896, 512 and 770 do not, so only the average score text
        // and its two visibility calls run.
        if ((800L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(listFilmRowItemMaterialDesignAverageFilmRatingScore, viewModelFilmRatingGet);
            Bindings.bindVisibility(listFilmRowItemMaterialDesignAverageFilmRatingScore, viewModelFilmRatingNotEmpty);
            Bindings.bindVisibility(listFilmRowItemMaterialDesignAverageFilmStar, viewModelFilmRatingNotEmpty);
        }
        if ((769L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(listFilmRowItemMaterialDesignFilmAgeRating, viewModelAgeRatingGet);
        }
        if ((896L & dirtyFlags) != 0L) {
            // same drawable serves as placeholder and error image
            Bindings.loadImage(listFilmRowItemMaterialDesignFilmImage, viewModelImageUrlGet,
                    getDrawableFromResource(listFilmRowItemMaterialDesignFilmImage, R.drawable.film_image_placeholder),
                    getDrawableFromResource(listFilmRowItemMaterialDesignFilmImage, R.drawable.film_image_placeholder));
        }
        if ((772L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(listFilmRowItemMaterialDesignFilmTitle, viewModelTitleGet);
        }
        if ((776L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(listFilmRowItemMaterialDesignGenre, viewModelGenreGet);
        }
        if ((784L & dirtyFlags) != 0L) {
            // The trailer label and the image at index 11 share the trailerRating flag, so they
            // are always shown or hidden together.
            Bindings.bindVisibility(listFilmRowItemMaterialDesignTrailer, viewModelTrailerRatingGet);
            Bindings.bindVisibility(mboundView11, viewModelTrailerRatingGet);
        }
        if ((832L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(listFilmRowItemMaterialDesignUserFilmRatingScore, viewModelUserRatingGet);
            Bindings.bindVisibility(listFilmRowItemMaterialDesignUserFilmRatingScore, viewModelUserRatingNotEmpty);
            Bindings.bindVisibility(listFilmRowItemMaterialDesignUserFilmStar, viewModelUserRatingNotEmpty);
        }
        if ((512L & dirtyFlags) != 0L) {
            // Attached only on a full invalidation (bit 512). setViewModel sets only 256, and that
            // needs no re-attachment because the callback reads mViewModel when clicked.
            mboundView0.setOnClickListener(mCallback6);
        }
        if ((770L & dirtyFlags) != 0L) {
            // The view at index 2 follows bookNowVisible. With a null model the flag stays false.
            Bindings.bindVisibility(mboundView2, viewModelBookNowVisibleGet);
        }
    }

    /**
     * Reacts only to a whole-object change notification. It sets bit 256, which makes the next
     * pass re-read and re-register all eight fields. Any other property id returns false and
     * causes no rebind.
     */
    private boolean onChangeViewModel(FilmViewHolder.ViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 256;
            }
            return true;
        }
        return false;
    }

    /**
     * Each handler from here down follows the same pattern for its own slot. This one handles slot
     * 0 (ageRating), which maps to bit 1.
     */
    private boolean onChangeViewModelAgeRating(ObservableField<String> viewModelAgeRating, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBookNowVisible(ObservableBoolean viewModelBookNowVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFilmRating(ObservableField<CharSequence> viewModelFilmRating, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelGenre(ObservableField<String> viewModelGenre, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelImageUrl(ObservableField<String> viewModelImageUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 128;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<CharSequence> viewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTrailerRating(ObservableBoolean viewModelTrailerRating, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUserRating(ObservableField<CharSequence> viewModelUserRating, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 64;
            }
            return true;
        }
        return false;
    }

    public FilmViewHolder.ViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Stays true from any change until executeBindings takes and clears the bits.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    /**
     * localFieldId is the slot number that was passed to updateRegistration. A true result tells
     * the base class to schedule a rebind. Slots outside 0 to 8 return false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled = false;
        switch (localFieldId) {
            case 0:
                handled = onChangeViewModelAgeRating((ObservableField) object, fieldId);
                break;
            case 1:
                handled = onChangeViewModelBookNowVisible((ObservableBoolean) object, fieldId);
                break;
            case 2:
                handled = onChangeViewModelTitle((ObservableField) object, fieldId);
                break;
            case 3:
                handled = onChangeViewModelGenre((ObservableField) object, fieldId);
                break;
            case 4:
                handled = onChangeViewModelTrailerRating((ObservableBoolean) object, fieldId);
                break;
            case 5:
                handled = onChangeViewModelFilmRating((ObservableField) object, fieldId);
                break;
            case 6:
                handled = onChangeViewModelUserRating((ObservableField) object, fieldId);
                break;
            case 7:
                handled = onChangeViewModelImageUrl((ObservableField) object, fieldId);
                break;
            case 8:
                handled = onChangeViewModel((FilmViewHolder.ViewModel) object, fieldId);
                break;
        }
        return handled;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 512L;
        }
        requestRebind();
    }

    /**
     * Returns false for any variable id other than viewModel. A value of the wrong type throws
     * ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((FilmViewHolder.ViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(FilmViewHolder.ViewModel viewModel) {
        // Registers slot 8 on the new model, or clears it for null, before storing it. Bit 256
        // then makes the next pass re-read every field from the new model.
        updateRegistration(8, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags = mDirtyFlags | 256;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
