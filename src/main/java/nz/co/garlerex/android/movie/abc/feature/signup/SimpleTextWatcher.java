package nz.co.garlerex.android.movie.abc.feature.signup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher for callers that only care about the finished text: override afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    /**
     * Empty, so subclasses only need to write afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Declared abstract again, so every subclass must implement it.
     */
    @Override
    public abstract void afterTextChanged(Editable s);
}
