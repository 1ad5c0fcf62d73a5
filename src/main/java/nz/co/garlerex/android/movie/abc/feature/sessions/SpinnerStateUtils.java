package nz.co.garlerex.android.movie.abc.feature.sessions;

import nz.co.garlerex.android.movie.abc.observables.ObservableField;

final class SpinnerStateUtils {

    /**
     * Has only static helpers, so it is never instantiated.
     */
    private SpinnerStateUtils() {
    }

    /**
     * A pull-to-refresh shows the refresh indicator; any other load shows the loading spinner.
     */
    static void setSpinnerStateBasedOnLoadOption(ObservableField<SpinnerState> spinnerState, LoadOption loadOption) {
        spinnerState.setValue(loadOption == LoadOption.PULL_TO_REFRESH ? SpinnerState.PULLING_TO_RELOAD : SpinnerState.LOADING);
    }
}
