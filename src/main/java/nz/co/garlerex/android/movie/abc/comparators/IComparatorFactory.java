package nz.co.garlerex.android.movie.abc.comparators;

/**
 * Makes the orderings lists are sorted by.
 */
public interface IComparatorFactory {
}
