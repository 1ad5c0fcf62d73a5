// Stand-in for the data-binding runtime's ViewDataBinding: the base of the generated bindings. It
// finds the layout's views by their binding tags, watches the observables the bindings read and
// re-runs executeBindings on the main thread after a change.
package android.databinding;

import android.os.Build;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import nz.co.garlerex.android.movie.abc.R;

public abstract class ViewDataBinding extends BaseObservable {
    private final View mRoot;
    /** Per local field id: the observable watched there and the action that stops watching it. */
    private final Object[] mObserved;
    private final Runnable[] mUnregisters;
    private ViewDataBinding mContainingBinding;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mObserved = new Object[localFieldCount];
        mUnregisters = new Runnable[localFieldCount];
    }

    /** Which layouts are included in which bound views, and the binding slots they fill. */
    public static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public View getRoot() {
        return mRoot;
    }

    static ViewDataBinding getBinding(View view) {
        return (ViewDataBinding) view.getTag(R.id.dataBinding);
    }

    protected void setRootTag(View view) {
        view.setTag(R.id.dataBinding, this);
    }

    /** Marks binding as included in this one, which then runs and schedules its rebinds. */
    protected void setContainedBinding(ViewDataBinding binding) {
        binding.mContainingBinding = this;
    }

    /** Schedules executePendingBindings on the root view's thread, once per batch of changes. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Runs on a post to the root view; the library waits for a frame callback and defers while
        // the root is detached.
        mRoot.post(mRebindRunnable);
    }

    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeIfPending();
        }
    }

    private void executeIfPending() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        executeBindings();
        mIsExecutingPendingBindings = false;
    }

    /** Runs an included binding's pending work as part of its container's pass. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeIfPending();
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /**
     * Watches observable under localFieldId, so that its changes reach onFieldChange; a null
     * observable stops watching. Returns false when it was already watched there.
     */
    protected boolean updateRegistration(final int localFieldId, final Observable observable) {
        if (!releaseField(localFieldId, observable)) {
            return false;
        }
        if (observable != null) {
            // This callback holds the binding strongly; the library's listeners reach it through a
            // weak reference.
            final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    handleFieldChange(localFieldId, sender, propertyId);
                }
            };
            observable.addOnPropertyChangedCallback(callback);
            mUnregisters[localFieldId] = new Runnable() {
                @Override
                public void run() {
                    observable.removeOnPropertyChangedCallback(callback);
                }
            };
        }
        return true;
    }

    /** As above for a list: any change to it counts as a whole-value change (field id 0). */
    protected boolean updateRegistration(final int localFieldId, final ObservableList observable) {
        if (!releaseField(localFieldId, observable)) {
            return false;
        }
        if (observable != null) {
            final ObservableList.OnListChangedCallback callback = new ObservableList.OnListChangedCallback<ObservableList>() {
                @Override
                public void onChanged(ObservableList sender) {
                    handleFieldChange(localFieldId, sender, 0);
                }

                @Override
                public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                    onChanged(sender);
                }
            };
            observable.addOnListChangedCallback(callback);
            mUnregisters[localFieldId] = new Runnable() {
                @Override
                public void run() {
                    observable.removeOnListChangedCallback(callback);
                }
            };
        }
        return true;
    }

    /** Stops watching the old observable of localFieldId unless it is target; false if it is. */
    private boolean releaseField(int localFieldId, Object target) {
        if (mObserved[localFieldId] == target) {
            return false;
        }
        if (mUnregisters[localFieldId] != null) {
            mUnregisters[localFieldId].run();
            mUnregisters[localFieldId] = null;
        }
        mObserved[localFieldId] = target;
        return true;
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getDrawable(resourceId);
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Collects the layout's views into an array of numBindings slots: the root by its tag
     * "layout/<name>_N", tagged views by "binding_N", untagged views by id through viewsWithIds,
     * and each included layout as its own binding.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            // A suffix that is not a number throws here; the library skips binding such a root.
            index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag != null && tag.startsWith("binding_")) {
            index = Integer.parseInt(tag.substring("binding_".length()));
        }
        if (index >= 0) {
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int idIndex = viewsWithIds.get(view.getId(), -1);
            if (idIndex >= 0 && bindings[idIndex] == null) {
                bindings[idIndex] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        String[] included = index >= 0 && includes != null ? includes.layouts[index] : null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = -1;
            // Keeps the last matching include, so a layout included twice fills one slot twice;
            // the library fills its slots in order.
            for (int j = 0; included != null && j < included.length; j++) {
                if (("layout/" + included[j] + "_0").equals(child.getTag())) {
                    include = j;
                }
            }
            if (include >= 0) {
                bindings[includes.indexes[index][include]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][include]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }
}
