/*
 * Implements RadioButtonSelectionManager but adds no members of its own.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

public class RadioButtonSelectionManagerImpl implements RadioButtonSelectionManager {
}
