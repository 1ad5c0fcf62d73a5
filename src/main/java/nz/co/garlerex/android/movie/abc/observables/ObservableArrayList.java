package nz.co.garlerex.android.movie.abc.observables;

import java.util.Collection;

/**
 * The app's observable list, which bindings and adapters watch for changes.
 */
public class ObservableArrayList<T> extends android.databinding.ObservableArrayList<T> {

    /**
     * Replaces the whole content with the given items.
     */
    public void setAll(Collection<? extends T> items) {
        clear();
        addAll(items);
    }
}
