package nz.co.garlerex.android.movie.abc.binding;

import android.support.v7.widget.RecyclerView;

import com.google.common.base.Predicate;

import java.util.Comparator;
import java.util.List;

import nz.co.garlerex.android.movie.abc.adapters.base.FilterableListAdapter;

/**
 * Binding adapter that hands a list to a RecyclerView's FilterableListAdapter.
 */
public class RecyclerViewBindings {

    /**
     * The adapter shows the items that pass every filter, sorted by comparator; nulls keep the
     * items' order and every item. Until the list has its adapter there is nothing to fill.
     */
    public static <T> void setItems(RecyclerView view, List<T> items, Comparator<? super T> comparator,
                                    List<? extends Predicate<? super T>> filters) {
        // Unchecked cast: any other kind of adapter throws ClassCastException, and the item type
        // is not checked at runtime.
        FilterableListAdapter<T, ?> adapter = (FilterableListAdapter<T, ?>) view.getAdapter();
        if (adapter != null) {
            adapter.setItems(items, comparator, filters);
        }
    }
}
