package nz.co.garlerex.android.movie.abc.ui.fragments;

/**
 * Told which list item was tapped.
 */
public interface OnItemClickedListener<T> {
    /**
     * Called with the item of the tapped row, typed as the list's items.
     */
    void onItemClicked(T item);
}
