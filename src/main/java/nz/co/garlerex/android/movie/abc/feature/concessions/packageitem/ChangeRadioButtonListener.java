package nz.co.garlerex.android.movie.abc.feature.concessions.packageitem;

/**
 * Told when the user picks a radio option.
 */
public interface ChangeRadioButtonListener {
    /**
     * Called on every click, even when the option was already checked.
     */
    void onChange();
}
