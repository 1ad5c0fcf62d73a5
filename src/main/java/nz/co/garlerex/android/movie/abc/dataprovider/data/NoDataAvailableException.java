package nz.co.garlerex.android.movie.abc.dataprovider.data;

/**
 * Thrown when data is read before it has been loaded.
 */
public class NoDataAvailableException extends Exception {
}
