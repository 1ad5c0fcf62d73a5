/*
 * Binds the rating_view layout, a container and two image buttons, to a Film and an
 * IRatingVoteCallbacks handler, and turns taps on those views into handler calls. Each setter
 * stores its value, ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits under the lock. The only view work is attaching the three click listeners,
 * and that happens only when the 0x4 bit set by invalidateAll is present. The film and handler are
 * read at tap time rather than pushed into views. Instances come from the static inflate and bind
 * methods, which first check the root view's tag.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.youtube.IRatingVoteCallbacks;
import nz.co.garlerex.android.movie.abc.models.Film;

import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

public class RatingViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout ratingContainer;
    public final ImageButton thumbsDownButton;
    public final ImageButton thumbsUpButton;
    // variables
    private Film mFilm;
    private IRatingVoteCallbacks mRatingVote;
    /**
     * Starts with every bit set, but the constructor replaces this with 0x4 through invalidateAll
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback12;

    public RatingViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The three slots are the root container (0) and the two buttons (1 and 2), matching the
        // casts below; the null include and id tables mean there are no included layouts or
        // id-only views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ratingContainer = (LinearLayout) bindings[0];
        this.ratingContainer.setTag(null);
        this.thumbsDownButton = (ImageButton) bindings[1];
        this.thumbsDownButton.setTag(null);
        this.thumbsUpButton = (ImageButton) bindings[2];
        this.thumbsUpButton.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback13 = new OnClickListener(this, 2);
        mCallback14 = new OnClickListener(this, 3);
        mCallback12 = new OnClickListener(this, 1);
        // Must come after the listeners are built, because the rebind it schedules attaches
        // mCallback12 to mCallback14.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so pending variable bits are dropped; that loses
                // nothing here, since executeBindings acts only on 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x4 left by construction until the
            // first pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Maps a generic variable id to its typed setter; a value of the wrong type fails the cast
        // with ClassCastException, and an unknown id returns false with nothing stored.
        if (BR.ratingVote == variableId) {
            setRatingVote((IRatingVoteCallbacks) variable);
        }
        else if (BR.film == variableId) {
            setFilm((Film) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRatingVote(IRatingVoteCallbacks RatingVote) {
        this.mRatingVote = RatingVote;
        // Bit 0x1 triggers no view work; a new handler takes effect at once because the click code
        // reads mRatingVote on each tap.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ratingVote);
        super.requestRebind();
    }
    public IRatingVoteCallbacks getRatingVote() {
        return mRatingVote;
    }
    public void setFilm(Film Film) {
        this.mFilm = Film;
        // Bit 0x2 likewise changes no view, because the film is read only when a thumbs button is
        // tapped.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.film);
        super.requestRebind();
    }
    public Film getFilm() {
        return mFilm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setFilm alone the flags are 0x2, and 0x2 & 0x4 is 0, so nothing is
        // rebound; the listeners from the first pass stay attached.
        if ((dirtyFlags & 0x4L) != 0) {
            this.ratingContainer.setOnClickListener(mCallback12);
            this.thumbsDownButton.setOnClickListener(mCallback13);
            this.thumbsUpButton.setOnClickListener(mCallback14);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int __internalId, View callbackArg) {
        // Every case skips the call when mRatingVote is null, so taps before setRatingVote, or
        // after it is set to null, do nothing.
        switch(__internalId) {
            case 1: {
                IRatingVoteCallbacks ratingContainer_clickCallback;
                boolean ratingVote_onTrailerRatingOverlayBackgroundClickAndroidViewViewJavaLangObjectNull = false;
                ratingVote_onTrailerRatingOverlayBackgroundClickAndroidViewViewJavaLangObjectNull = (mRatingVote) != (null);
                if (ratingVote_onTrailerRatingOverlayBackgroundClickAndroidViewViewJavaLangObjectNull) {
                    ratingContainer_clickCallback = this.mRatingVote;
                    ratingContainer_clickCallback.onTrailerRatingOverlayBackgroundClick();

                }

                break;
            }
            case 2: {
                IRatingVoteCallbacks thumbsDownButton_clickCallback;
                boolean ratingVote_onThumbsDownAndroidViewViewFilmNull = false;
                Film film;

                ratingVote_onThumbsDownAndroidViewViewFilmNull = (mRatingVote) != (null);
                // The film may still be null here and is passed to the handler as-is.
                film = this.mFilm;
                if (ratingVote_onThumbsDownAndroidViewViewFilmNull) {
                    thumbsDownButton_clickCallback = this.mRatingVote;
                    thumbsDownButton_clickCallback.onThumbsDown(film);
                }

                break;
            }
            case 3: {
                IRatingVoteCallbacks thumbsUpButton_clickCallback;
                boolean ratingVote_onThumbsUpAndroidViewViewFilmNull = false;
                Film film;

                ratingVote_onThumbsUpAndroidViewViewFilmNull = (mRatingVote) != (null);
                film = this.mFilm;
                if (ratingVote_onThumbsUpAndroidViewViewFilmNull) {
                    thumbsUpButton_clickCallback = this.mRatingVote;
                    thumbsUpButton_clickCallback.onThumbsUp(film);
                }

                break;
            }
        }
    }
    public static RatingViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload lets callers supply their
        // own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RatingViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.rating_view, root, attachToRoot, bindingComponent);
    }

    public static RatingViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RatingViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the view goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.rating_view, null, false), bindingComponent);
    }

    public static RatingViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RatingViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from rating_view; a view with no tag fails too and the
        // message shows "null".
        if (!"layout/rating_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RatingViewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): ratingVote
        flag 1 (0x2L): film
        flag 2 (0x4L): null
    flag mapping end*/
}
