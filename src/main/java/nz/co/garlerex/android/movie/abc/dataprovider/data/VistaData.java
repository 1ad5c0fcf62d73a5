package nz.co.garlerex.android.movie.abc.dataprovider.data;

/**
 * One set of data loaded from the cinema's server and kept in memory.
 */
public interface VistaData<T> {

    /**
     * Throws NoDataAvailableException when nothing is held; callers can check hasData first.
     */
    T getData() throws NoDataAvailableException;

    void setData(T data);

    boolean hasData();
}
