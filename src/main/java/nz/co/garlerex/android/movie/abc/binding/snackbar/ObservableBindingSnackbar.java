package nz.co.garlerex.android.movie.abc.binding.snackbar;

import android.databinding.ObservableField;

/**
 * The snackbar a view model currently wants shown; replacing it notifies the bound view.
 */
public class ObservableBindingSnackbar extends ObservableField<BindingSnackbar> {
}
