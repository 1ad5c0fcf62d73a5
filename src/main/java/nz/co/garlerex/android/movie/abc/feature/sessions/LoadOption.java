package nz.co.garlerex.android.movie.abc.feature.sessions;

/**
 * How a session list loads: from the cache when it can, from the server, or from the server by a
 * pull-to-refresh.
 */
public enum LoadOption {
    FROM_CACHE,
    FROM_SERVER,
    PULL_TO_REFRESH;

    /**
     * A refresh wins over the cache flag.
     */
    public static LoadOption mapBooleansToLoadOption(boolean fromCacheIfAvailable, boolean isRefresh) {
        return isRefresh ? PULL_TO_REFRESH : fromCacheIfAvailable ? FROM_CACHE : FROM_SERVER;
    }

    /**
     * Only FROM_CACHE counts; FROM_SERVER and PULL_TO_REFRESH both skip the cache.
     */
    public boolean isFromCache() {
        return this == FROM_CACHE;
    }
}
