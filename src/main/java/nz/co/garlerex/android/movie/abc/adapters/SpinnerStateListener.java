/*
 * Maps each spinner state change to an adapter call, reading only the new state.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import nz.co.garlerex.android.movie.abc.feature.sessions.SpinnerState;
import nz.co.garlerex.android.movie.abc.observables.ChangeEvent;

/**
 * A first load shows the footer spinner, a pull-to-refresh the swipe indicator; HIDDEN ends both.
 */
class SpinnerStateListener implements ChangeEvent.Listener<SpinnerState> {
    private final FilmSessionsListAdapter adapter;

    SpinnerStateListener(FilmSessionsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(SpinnerState oldValue, SpinnerState newValue) {
        // Any other SpinnerState value passes without effect; a null newValue throws
        // NullPointerException at the switch.
        switch (newValue) {
            case LOADING:
                // The flag tells showSpinner whether the load came from a pull-to-refresh.
                adapter.showSpinner(false);
                break;
            case PULLING_TO_RELOAD:
                adapter.showSpinner(true);
                break;
            case HIDDEN:
                adapter.hideSpinner();
                break;
        }
    }
}
