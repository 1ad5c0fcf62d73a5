package nz.co.garlerex.android.movie.abc.feature.validation;

import com.google.common.base.Predicate;

import nz.co.garlerex.android.movie.abc.observables.ObservableField;

/**
 * A bindable field that can tell whether its current value passes its rule.
 */
public class ValidatedObservableField<T> extends ObservableField<T> {
    private final Predicate<T> rule;

    public ValidatedObservableField(T value, Predicate<T> rule) {
        super(value);
        this.rule = rule;
    }

    public boolean isValid() {
        // The rule runs against the current value on every call; nothing is cached.
        return rule.apply(get());
    }
}
