package nz.co.garlerex.android.movie.abc.utils;

import android.support.v4.app.Fragment;

import java.util.concurrent.Callable;

/**
 * Keeps view models in retained fragments of the host activity, so a screen that is created again
 * gets the view model it had.
 */
public final class ViewModelUtils {

    public static final ViewModelUtils INSTANCE = new ViewModelUtils();

    /**
     * Holds one view model; kept across configuration changes.
     */
    public static class Holder extends android.app.Fragment {
        /**
         * Survives recreation of the activity because the holder fragment is retained.
         */
        Object viewModel;

        public Holder() {
            setRetainInstance(true);
        }
    }

    private ViewModelUtils() {
    }

    /**
     * The view model kept under the key in the fragment's activity; the factory makes one when
     * there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> T findOrCreateViewModel(Fragment fragment, String key, Callable<T> factory) {
        // Holders are framework fragments, found by tag in the activity's framework fragment
        // manager, not the support one.
        android.app.FragmentManager fragmentManager = fragment.getActivity().getFragmentManager();
        Holder holder = (Holder) fragmentManager.findFragmentByTag(key);
        if (holder == null) {
            holder = new Holder();
            fragmentManager.beginTransaction().add(holder, key).commit();
        }
        // A holder that has no view model, e.g. after a failed factory call, gets one made on the
        // next call.
        if (holder.viewModel == null) {
            try {
                holder.viewModel = factory.call();
            } catch (Exception e) {
                // Factory failures come out unchecked, wrapped.
                throw new IllegalStateException(e);
            }
        }
        // Unchecked cast: every caller must use the same type for the same key.
        return (T) holder.viewModel;
    }
}
