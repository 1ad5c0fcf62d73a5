package nz.co.garlerex.android.movie.abc.feature.concessions;

/**
 * Keeps one radio choice at a time among the concession options.
 */
public interface RadioButtonSelectionManager {
}
