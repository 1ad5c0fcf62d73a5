package nz.co.garlerex.android.movie.abc.appservice;

/**
 * Controls the on-screen keyboard.
 */
public interface IKeyboardService {

    /**
     * Hides the keyboard of the screen in front, if it shows.
     */
    void hideKeyboard();
}
