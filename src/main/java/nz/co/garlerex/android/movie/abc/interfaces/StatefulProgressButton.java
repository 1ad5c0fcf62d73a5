package nz.co.garlerex.android.movie.abc.interfaces;

import android.widget.Button;
import android.widget.ProgressBar;

/**
 * A screen whose button can be swapped for a progress bar while it works.
 */
public interface StatefulProgressButton {
    Button getButton();

    ProgressBar getProgressBar();

    /**
     * The button's state as saved across recreation.
     */
    class SavedState {
        public boolean buttonEnabled;
        public String buttonText;
        /**
         * True while the progress bar shows instead of the button.
         */
        public boolean inProgress;
    }
}
