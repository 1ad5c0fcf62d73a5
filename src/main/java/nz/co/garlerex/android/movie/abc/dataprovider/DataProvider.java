package nz.co.garlerex.android.movie.abc.dataprovider;

/**
 * Source of the app's loaded data for the screens and operations that take it; they read nothing
 * from it yet.
 */
public class DataProvider {
}
