/*
 * Holds listeners in the order added and, on raise, hands each of them the same value.
 */
package nz.co.garlerex.android.movie.abc.observables;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-off happening with a value, handed to every listener.
 */
public class Event<T> {

    public interface Listener<T> {
        void onEvent(T value);
    }

    private final List<Listener<T>> mListeners = new ArrayList<>();

    public void addListener(Listener<T> listener) {
        mListeners.add(listener);
    }

    public void raise(T value) {
        // Iterates a copy so listeners added during a raise wait for the next one.
        for (Listener<T> listener : new ArrayList<>(mListeners)) {
            listener.onEvent(value);
        }
    }
}
