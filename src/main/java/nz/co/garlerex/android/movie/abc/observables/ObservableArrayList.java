/*
 * Extends the data-binding observable list with a bulk replace that reports one whole-list change
 * instead of a removal followed by an insertion. Every callback registration is mirrored in a
 * private list so that setAll can detach the callbacks, refill the list, reattach them and then
 * notify them.
 */
package nz.co.garlerex.android.movie.abc.observables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's observable list, which bindings and adapters watch for changes.
 */
public class ObservableArrayList<T> extends android.databinding.ObservableArrayList<T> {

    /**
     * Mirrors the callbacks registered with the superclass. The two overrides below keep it in
     * step, and only setAll reads it.
     */
    private final List<OnListChangedCallback<? extends android.databinding.ObservableList<T>>> callbacks = new ArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends android.databinding.ObservableList<T>> callback) {
        super.addOnListChangedCallback(callback);
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends android.databinding.ObservableList<T>> callback) {
        super.removeOnListChangedCallback(callback);
        callbacks.remove(callback);
    }

    /**
     * Replaces the whole content with the given items; the callbacks hear one change, also when
     * the list was and stays empty.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAll(Collection<? extends T> items) {
        final List<OnListChangedCallback<? extends android.databinding.ObservableList<T>>> listening = new ArrayList<>(callbacks);
        for (OnListChangedCallback<? extends android.databinding.ObservableList<T>> callback : listening) {
            // Detaching first means clear and addAll fire no per-item notifications, so a binding
            // never sees the list empty part-way through the replace.
            super.removeOnListChangedCallback(callback);
        }
        clear();
        addAll(items);
        // The callbacks are reattached before onChanged, so a callback that changes the list again
        // while handling it is still notified of that change.
        for (OnListChangedCallback<? extends android.databinding.ObservableList<T>> callback : listening) {
            super.addOnListChangedCallback(callback);
        }
        for (OnListChangedCallback callback : listening) {
            callback.onChanged(this);
        }
    }
}
