package nz.co.garlerex.android.movie.abc.feature.title;

/**
 * Shows the current screen's title.
 */
public interface ITitleManager {
    /**
     * Takes a string resource id.
     */
    void displayTitle(int titleResId);

    /**
     * Takes the title text itself.
     */
    void displayTitle(String title);
}
