/*
 * Clears both caches injected under the "Picasso" name, the OkHttp disk cache and the in-memory
 * LruCache, and logs a disk failure through Timber with an empty message.
 */
package nz.co.garlerex.android.movie.abc.utils;

import com.google.inject.name.Named;
import com.squareup.picasso.LruCache;

import java.io.IOException;

import okhttp3.Cache;

import timber.log.Timber;
import com.google.inject.Inject;

public class PicassoUtils {

    private final Cache cache;
    private final LruCache lruCache;

    @Inject
    public PicassoUtils(@Named("Picasso") Cache cache, @Named("Picasso") LruCache lruCache) {
        this.cache = cache;
        this.lruCache = lruCache;
    }

    public void clearOkHttpDiskCache() {
        try {
            cache.evictAll();
            // Runs only when evictAll does not throw, so an IOException from the disk cache leaves
            // the memory cache filled.
            lruCache.clear();
        }
        catch(IOException e) {
            Timber.e(e, "");
        }
    }
}
