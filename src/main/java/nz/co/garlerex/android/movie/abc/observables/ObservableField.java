package nz.co.garlerex.android.movie.abc.observables;

import java.util.Objects;

/**
 * A bindable field that also raises changeEvent with the old and new value when it is set.
 */
public class ObservableField<T> extends android.databinding.ObservableField<T> {

    public final ChangeEvent<T> changeEvent = new ChangeEvent<>();
    private final boolean mRaiseWhenUnchanged;

    public ObservableField() {
        this(null, false);
    }

    public ObservableField(T value) {
        this(value, false);
    }

    /**
     * @param raiseWhenUnchanged raise changeEvent even when the new value equals the old one
     */
    public ObservableField(T value, boolean raiseWhenUnchanged) {
        super(value);
        mRaiseWhenUnchanged = raiseWhenUnchanged;
    }

    @Override
    public void set(T value) {
        // Read before super.set, since afterwards get() returns the new value.
        T oldValue = get();
        super.set(value);
        // Objects.equals treats two nulls as equal, so setting null over null raises only with
        // raiseWhenUnchanged.
        if (mRaiseWhenUnchanged || !Objects.equals(oldValue, value)) {
            changeEvent.raise(oldValue, value);
        }
    }

    public T getValue() {
        return get();
    }

    public void setValue(T value) {
        set(value);
    }

    /**
     * Sets the value as the settled choice of the order step.
     */
    public void commit(T value) {
        set(value);
    }
}
