package nz.co.garlerex.android.movie.abc.adapters.base;

import android.support.v7.widget.RecyclerView;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list of items of one type, shown filtered and sorted as asked.
 */
public abstract class FilterableListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Holds only items of getType() that passed the last setItems filters, already in sorted
     * order.
     */
    private final List<T> items = new ArrayList<>();

    /**
     * The type of the items; other objects in a given list are left out.
     */
    public abstract Class<T> getType();

    /**
     * Shows the items that pass every filter, in the comparator's order; a null comparator keeps
     * the given order and null filters let every item through.
     */
    public void setItems(List<?> source, Comparator<? super T> comparator, List<? extends Predicate<? super T>> filters) {
        // Guava's and() of an empty list lets every item through, the same as a null list.
        Predicate<T> filter = filters == null ? Predicates.<T>alwaysTrue() : Predicates.and(filters);
        items.clear();
        if (source != null) {
            for (Object object : source) {
                // Null entries and objects of other types fail isInstance and are dropped without
                // error.
                if (getType().isInstance(object) && filter.apply(getType().cast(object))) {
                    items.add(getType().cast(object));
                }
            }
        }
        if (comparator != null) {
            // The sort is stable, so items that compare equal keep their order from source.
            Collections.sort(items, comparator);
        }
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
