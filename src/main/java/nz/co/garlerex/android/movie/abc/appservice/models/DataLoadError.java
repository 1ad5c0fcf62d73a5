package nz.co.garlerex.android.movie.abc.appservice.models;

import com.android.volley.VolleyError;

/**
 * A failed load, carrying the data kept locally so that it can still be shown.
 */
public class DataLoadError<T> {
    /**
     * The constructor rejects neither argument, so either field may be null.
     */
    public final VolleyError volleyError;
    public final T cachedData;

    public DataLoadError(VolleyError volleyError, T cachedData) {
        this.volleyError = volleyError;
        this.cachedData = cachedData;
    }
}
