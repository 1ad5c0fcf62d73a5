package nz.co.garlerex.android.movie.abc.binding;

import android.databinding.InverseBindingListener;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Binding adapters for a SwipeRefreshLayout's two-way "refreshing" state and its refresh gesture.
 */
public class SwipeRefreshLayoutBindings {

    public static boolean isRefreshing(SwipeRefreshLayout view) {
        return view.isRefreshing();
    }

    public static void setRefreshing(SwipeRefreshLayout view, boolean refreshing) {
        // Set only on a change, so the value written back through the inverse binding does not set
        // the state again.
        if (view.isRefreshing() != refreshing) {
            view.setRefreshing(refreshing);
        }
    }

    /**
     * A pull first writes the new refreshing state back through refreshingAttrChanged, then calls
     * listener.
     */
    public static void onRefreshListener(SwipeRefreshLayout view, final SwipeRefreshLayout.OnRefreshListener listener,
                                         final InverseBindingListener refreshingAttrChanged) {
        view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The write-back comes first, so the bound flag is already true when listener
                // runs. Neither listener is checked for null.
                refreshingAttrChanged.onChange();
                listener.onRefresh();
            }
        });
    }
}
