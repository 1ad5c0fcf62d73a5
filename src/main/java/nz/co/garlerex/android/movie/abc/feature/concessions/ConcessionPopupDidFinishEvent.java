/*
 * Event carrying a snapshot of the basket from before a concession pop-up's change, plus whether a
 * snackbar should be shown. previous(...) fills both fields and returns the same event, so it can
 * be chained onto construction.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;

public class ConcessionPopupDidFinishEvent {
    private SelectedConcessions previous;
    private boolean showSnackbar;

    public ConcessionPopupDidFinishEvent previous(SelectedConcessions previous, boolean showSnackbar) {
        this.previous = previous;
        this.showSnackbar = showSnackbar;
        return this;
    }

    public SelectedConcessions getPrevious() {
        return previous;
    }

    public boolean isShowSnackbar() {
        return showSnackbar;
    }

    /**
     * Undoes the pop-up's change: the basket gets back the selections held in previous.
     */
    public void ResetPreviousSelection() {
        // SelectedConcessions is bound as a singleton, so this resets the same basket every other
        // injected user holds.
        Injection.getInjector().getInstance(SelectedConcessions.class).reset(previous);
    }
}
