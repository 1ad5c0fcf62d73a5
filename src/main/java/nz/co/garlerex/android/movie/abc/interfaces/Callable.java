package nz.co.garlerex.android.movie.abc.interfaces;

/**
 * A function from one value to another.
 */
public interface Callable<T, R> {
    /**
     * Unlike java.util.concurrent.Callable, this takes an argument.
     */
    R call(T value);
}
