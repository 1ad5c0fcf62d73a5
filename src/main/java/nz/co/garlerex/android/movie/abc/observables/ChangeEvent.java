package nz.co.garlerex.android.movie.abc.observables;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners that a value changed, with the old and the new value.
 */
public class ChangeEvent<T> {

    public interface Listener<T> {
        void onChanged(T oldValue, T newValue);
    }

    private final List<Listener<T>> mListeners = new ArrayList<>();

    public void addListener(Listener<T> listener) {
        mListeners.add(listener);
    }

    public void raise(T oldValue, T newValue) {
        // Iterates over a copy, so a listener may add listeners while the event is raised; those
        // new ones are first called on the next raise.
        for (Listener<T> listener : new ArrayList<>(mListeners)) {
            listener.onChanged(oldValue, newValue);
        }
    }
}
