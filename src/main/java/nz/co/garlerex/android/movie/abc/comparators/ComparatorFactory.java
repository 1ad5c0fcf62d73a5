package nz.co.garlerex.android.movie.abc.comparators;

public class ComparatorFactory {
}
