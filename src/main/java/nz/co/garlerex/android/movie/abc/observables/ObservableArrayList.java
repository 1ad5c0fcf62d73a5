package nz.co.garlerex.android.movie.abc.observables;

/**
 * The app's observable list, which bindings and adapters watch for changes.
 */
public class ObservableArrayList<T> extends android.databinding.ObservableArrayList<T> {
}
